// Stand-in for androidx.mediarouter's MediaRouteSelector: the control categories a callback wants.
package androidx.mediarouter.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {
    private final List<String> categories = new ArrayList<>();

    public boolean hasControlCategory(String category) { return categories.contains(category); }

    public static final class Builder {
        private final MediaRouteSelector s = new MediaRouteSelector();

        /**
         * Unlike androidx, which throws IllegalArgumentException for a null category, this stub
         * adds whatever it is given, null included.
         */
        public Builder addControlCategory(String v) { s.categories.add(v); return this; }
        public MediaRouteSelector build() { return s; }
    }
}
