// Stand-in for the riverlogger devtools inspector: keeps agents and open sessions; no devtools connection exists in this host.
package com.taobao.android.riverlogger.inspector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Inspector {

    private static final Map<String, List<InspectorAgent>> sAgents = new LinkedHashMap<>();
    private static final Map<String, Set<String>> sSessions = new LinkedHashMap<>();

    public static boolean connected() {
        return false;
    }

    public static synchronized void registerAgent(InspectorAgent agent, String domain) {
        List<InspectorAgent> agents = sAgents.get(domain);
        if (agents == null) {
            agents = new ArrayList<>();
            sAgents.put(domain, agents);
        }
        agents.add(agent);
    }

    public static synchronized List<InspectorAgent> getAgents(String domain) {
        List<InspectorAgent> agents = sAgents.get(domain);
        return agents == null ? Collections.<InspectorAgent>emptyList() : new ArrayList<>(agents);
    }

    public static synchronized void openSession(InspectorSession session, Set<String> aspects) {
        sSessions.put(session.getName(), aspects == null ? new HashSet<String>() : new HashSet<>(aspects));
    }

    public static synchronized boolean isSessionOpen(String name) {
        return sSessions.containsKey(name);
    }

    static synchronized void closeSession(InspectorSession session) {
        if (sSessions.remove(session.getName()) != null) {
            for (List<InspectorAgent> agents : sAgents.values()) {
                for (InspectorAgent agent : agents) {
                    agent.sessionClosed(session.getName());
                }
            }
        }
    }
}
