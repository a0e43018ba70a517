/*
 * Checks the event chain store as reached through Tracker. Events added with Tracker.addNode are
 * looked up by predicate, taken out, capped by the store's size limit, and dropped while the
 * config's global ignore flag is set. The store and Tracker are static and shared by every test.
 * So setUp starts each test from a new Tracker config and an empty store, and tearDown sets the
 * limit back, empties the store and passes null to Tracker.init.
 */
package com.milavan.wireless.sdk.tracker;

import com.milavan.wireless.sdk.tracker.node.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chain of the user's events: recorded through Tracker, found oldest first, capped, and
 * switched off by the global ignore flag.
 */
public class NodeChainStoreTest {

    /**
     * Matches every node; used to list the whole store or to empty it.
     */
    private static final NodeChainStore.Predicate<Node> ALL = node -> true;

    @Before
    public void setUp() {
        Tracker.init(new TrackConfig());
        // Clears nodes left by an earlier test, so the counts asserted below start from zero.
        NodeChainStore.removeAnyNode(ALL);
    }

    @After
    public void tearDown() {
        // Puts the limit back to 1000, because the store is static and the second test lowers it
        // to 2. It is set before emptying so no later test inherits the cap.
        NodeChainStore.setMaxLimitSize(1000);
        NodeChainStore.removeAnyNode(ALL);
        Tracker.init(null);
    }

    @Test
    public void eventsOfAPageAreFoundOldestFirstAndCanBeTakenOut() {
        Tracker.addNode(new Node("open", "TaskList"));
        Tracker.addNode(new Node("open", "TaskDetail"));
        Tracker.addNode(new Node("sign", "TaskList"));

        // Traced on the three events: TaskList matches the first and third, returned oldest first
        // as open and then sign. The first open that findFirstNodeAndRemove hits is the TaskDetail
        // one, so that search runs newest to oldest. Removing it leaves 2 nodes.
        List<Node> listEvents = NodeChainStore.findAnyNodes(node -> "TaskList".equals(node.pageName));
        Node latestOpen = NodeChainStore.findFirstNodeAndRemove(node -> "open".equals(node.eventName));

        assertEquals("open", listEvents.get(0).eventName);
        assertEquals("sign", listEvents.get(1).eventName);
        assertEquals("TaskDetail", latestOpen.pageName);
        assertEquals(2, NodeChainStore.findAnyNodes(ALL).size());
    }

    @Test
    public void storeKeepsTheNewestUpToItsLimitAndNothingWhenIgnored() {
        // With a limit of 2, adding a, b and c drops a, the oldest, so b and c remain in that
        // order.
        NodeChainStore.setMaxLimitSize(2);
        Tracker.addNode(new Node("a", "p"));
        Tracker.addNode(new Node("b", "p"));
        Tracker.addNode(new Node("c", "p"));
        List<Node> kept = NodeChainStore.findAnyNodes(ALL);

        TrackConfig ignoring = new TrackConfig();
        ignoring.mGlobalIgnoreChain = true;
        // Re-initialising Tracker with mGlobalIgnoreChain set is expected to make addNode record
        // nothing, so d is never found afterwards.
        Tracker.init(ignoring);
        Tracker.addNode(new Node("d", "p"));

        assertEquals(2, kept.size());
        assertEquals("b", kept.get(0).eventName);
        assertEquals("c", kept.get(1).eventName);
        assertTrue(NodeChainStore.findAnyNodes(node -> "d".equals(node.eventName)).isEmpty());
    }
}
