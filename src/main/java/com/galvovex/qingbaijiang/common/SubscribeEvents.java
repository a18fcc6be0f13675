package com.galvovex.qingbaijiang.common;

/** EventBus events of the subscribe screens. */
public class SubscribeEvents {

    /** A row's subscribe button: follow true subscribes columnId, false cancels it. */
    public static class SubMoreAddEvent {
        public final boolean follow;
        public final String columnId;

        public SubMoreAddEvent(boolean follow, String columnId) {
            this.follow = follow;
            this.columnId = columnId;
        }
    }

    /** The server changed columnId's subscription. */
    public static class SubFreshEvent {
        public final boolean success;
        public final String columnId;

        public SubFreshEvent(boolean success, String columnId) {
            this.success = success;
            this.columnId = columnId;
        }
    }

    public static class FollowDoneEvent {
        public final boolean done;

        public FollowDoneEvent(boolean done) {
            this.done = done;
        }
    }

    public static class SubscribeStateEvent {
        public final boolean changed;

        public SubscribeStateEvent(boolean changed) {
            this.changed = changed;
        }
    }

    /** A user logged in. */
    public static class LoginEvent {
    }

    public static class SubDetailLoginEvent {
    }

    public static class SubRecLoginoutEvent {
    }
}
