/*
 * Keeps a bounded, static history of Nodes in a deque, newest at the head. addNode drops the
 * oldest entries from the tail until there is room, unless the tracker config turns chains off.
 * Every query and removal goes through applyNodes. applyNodes scans newest first, collects matches
 * up to a limit, optionally removes them afterwards and returns them oldest first. All access to
 * the deque runs under the class lock, so reads and removals don't interleave with adds.
 */
package com.milavan.wireless.sdk.tracker;

import com.milavan.wireless.sdk.tracker.node.Node;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 路径集合存储
 */
public class NodeChainStore {

    // 双向链表
    private static Deque<Node> sNodeChains = new LinkedList<>();

    private static final int DEFAULT_MAX_LIMIE_SIZE = 1000;

    /**
     * Set through setMaxLimitSize; ensureLimitSize trims before each insert, so a full store of
     * 1000 drops one and is back at 1000 after the add. With a limit of 0 or less the store is
     * emptied first and then holds just the new node.
     */
    private static int sMaxLimitSize = DEFAULT_MAX_LIMIE_SIZE;

    /**
     * 添加Node
     */
    synchronized static void addNode(Node node) {
        TrackConfig config = Tracker.getTrackConfig();
        if (config != null && config.mGlobalIgnoreChain) {
            return;
        }
        if (node == null) {
            return;
        }
        ensureLimitSize();
        // offerFirst puts the newest node at the head, where applyNodes starts its scan.
        sNodeChains.offerFirst(node);
        printStoreInfo();
    }

    /**
     * 保证最多存储的事件数量
     */
    private static void ensureLimitSize() {
        // Uses >= so one slot is freed for the node about to be added.
        while (getNodesSize() >= sMaxLimitSize && !sNodeChains.isEmpty()) {
            sNodeChains.pollLast();
        }
    }

    /**
     * 获取当前存储的事件数量
     */
    private static int getNodesSize() {
        return sNodeChains.size();
    }

    private static void printStoreInfo() {
        Tracker.log("NodeChainStore size = " + getNodesSize());
    }

    /**
     * 可配置的限制大小
     */
    public synchronized static void setMaxLimitSize(int maxLimitSize) {
        sMaxLimitSize = maxLimitSize;
    }

    /**
     * 根据条件搜索第一个Node
     */
    public synchronized static Node findFirstNode(Predicate<Node> predicate) {
        List<Node> result = applyNodes(predicate, 1, false);
        if (result != null && result.size() >= 1) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 查询并移除
     */
    public synchronized static Node findFirstNodeAndRemove(Predicate<Node> predicate) {
        List<Node> result = applyNodes(predicate, 1, true);
        if (result != null && result.size() >= 1) {
            return result.get(0);
        }
        return null;
    }

    /**
     * 根据条件搜索所有Node
     */
    public synchronized static List<Node> findAnyNodes(Predicate<Node> predicate) {
        return applyNodes(predicate, getNodesSize(), false);
    }

    /**
     * 查询并移除
     */
    public synchronized static List<Node> findAnyNodesAndRemove(Predicate<Node> predicate) {
        return applyNodes(predicate, getNodesSize(), true);
    }

    /**
     * 根据条件搜索指定数量Node
     */
    public static List<Node> findSpecNodes(Predicate<Node> predicate, int limit) {
        // Not synchronized itself, but applyNodes takes the class lock.
        return applyNodes(predicate, limit, false);
    }

    /**
     * 查询并移除
     */
    public synchronized static List<Node> findSpecNodesAndRemove(Predicate<Node> predicate, int limit) {
        return applyNodes(predicate, limit, true);
    }

    /**
     * 删除第一个匹配的Node
     */
    public synchronized static void removeFirstNode(Predicate<Node> predicate) {
        applyNodes(predicate, 1, true);
    }

    /**
     * 删除所有匹配的Node
     */
    public synchronized static void removeAnyNode(Predicate<Node> predicate) {
        applyNodes(predicate, getNodesSize(), true);
    }

    /**
     * 删除指定数量的匹配的Node
     */
    public synchronized static void removeSpecNode(Predicate<Node> predicate, int limit) {
        applyNodes(predicate, limit, true);
    }

    /**
     * 删除节点
     */
    public synchronized static void removeNode(Node node) {
        if (node != null) {
            sNodeChains.remove(node);
            printStoreInfo();
        }
    }

    /**
     * 删除节点
     */
    public synchronized static void removeNodes(List<Node> nodes) {
        if (nodes != null) {
            for (Node node : nodes) {
                removeNode(node);
            }
        }
    }

    /**
     * 进行筛选实现
     */
    public synchronized static List<Node> applyNodes(Predicate<Node> predicate, int limit, boolean remove) {
        // A null predicate gives null rather than an empty list; the find methods pass that on or
        // turn it into a null Node.
        if (predicate == null) {
            return null;
        }
        List<Node> result = new ArrayList<Node>();
        int count = 0;
        for (Node node : sNodeChains) {
            boolean canUse = predicate.apply(node);
            if (canUse) {
                // The check runs on the next match after the limit is hit, so a limit of 0 returns
                // an empty list and removes nothing.
                if (count >= limit) {
                    break;
                }
                count++;
                // A matching null entry still uses up one slot of the limit but is not returned.
                if (node != null) {
                    result.add(node);
                }
            }
        }
        // Removal happens after the loop, since removing from the LinkedList while the for-each
        // iterates it would throw ConcurrentModificationException.
        if (remove) {
            removeNodes(result);
        }
        // Scan order is newest first; with deque [n3, n2, n1], an all-matching predicate and limit
        // 2, the result [n3, n2] is reversed to [n2, n3].
        Collections.reverse(result);
        return result;
    }

    /**
     * 过滤器声明
     */
    public static interface Predicate<T> {
        boolean apply(T type);
    }
}
