package store;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

/**
 * Per viewer and display owner, one session: whether the owner's display is shown to that viewer
 * and the display entity id that was sent. Region and network threads read it concurrently.
 */
public final class ViewStore {

    private final Map<UUID, Map<UUID, Session>> byViewer = new ConcurrentHashMap<>();
    private final Map<UUID, Set<UUID>> viewersByOwner = new ConcurrentHashMap<>();

    public Session find(UUID viewer, UUID owner) {
        Map<UUID, Session> sessions = byViewer.get(viewer);
        return sessions == null ? null : sessions.get(owner);
    }

    public Session findOrCreate(UUID viewer, UUID owner) {
        return byViewer.computeIfAbsent(viewer, key -> new ConcurrentHashMap<>())
                .computeIfAbsent(owner, key -> new Session());
    }

    /** Lists the viewer under the owner once the session's packets have all been sent. */
    public void commit(UUID viewer, UUID owner) {
        if (find(viewer, owner) != null) {
            viewersByOwner.computeIfAbsent(owner, key -> ConcurrentHashMap.newKeySet()).add(viewer);
        }
    }

    public void remove(UUID viewer, UUID owner) {
        Map<UUID, Session> sessions = byViewer.get(viewer);
        if (sessions != null) sessions.remove(owner);
        Set<UUID> viewers = viewersByOwner.get(owner);
        if (viewers != null) viewers.remove(viewer);
    }

    /** Removes every session in which the player is the viewer. */
    public void removeAll(UUID viewer) {
        Map<UUID, Session> sessions = byViewer.remove(viewer);
        if (sessions == null) return;
        for (UUID owner : sessions.keySet()) {
            Set<UUID> viewers = viewersByOwner.get(owner);
            if (viewers != null) viewers.remove(viewer);
        }
    }

    /** Drops the sessions whose viewer or owner fails the test. */
    public void retainOnline(Predicate<UUID> online) {
        for (UUID viewer : Set.copyOf(byViewer.keySet())) {
            if (!online.test(viewer)) {
                removeAll(viewer);
                continue;
            }
            for (UUID owner : Set.copyOf(getTargetsOf(viewer))) {
                if (!online.test(owner)) remove(viewer, owner);
            }
        }
    }

    public Set<UUID> getViewersOf(UUID owner) {
        Set<UUID> viewers = viewersByOwner.get(owner);
        return viewers == null ? Set.of() : Set.copyOf(viewers);
    }

    public Set<UUID> getViewers(UUID owner) {
        return getViewersOf(owner);
    }

    public Set<UUID> getTargetsOf(UUID viewer) {
        Map<UUID, Session> sessions = byViewer.get(viewer);
        return sessions == null ? Set.of() : Set.copyOf(sessions.keySet());
    }

    public boolean isViewing(UUID viewer, UUID owner) {
        Session session = find(viewer, owner);
        return session != null && session.isShown();
    }

    public void clear() {
        byViewer.clear();
        viewersByOwner.clear();
    }

    public static final class Session {
        private volatile boolean shown;
        private volatile int entityId;

        public boolean isShown() {
            return shown;
        }

        public void setShown(boolean shown) {
            this.shown = shown;
        }

        public int getEntityId() {
            return entityId;
        }

        public void setEntityId(int entityId) {
            this.entityId = entityId;
        }
    }
}
