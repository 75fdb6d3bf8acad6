// Stand-in for androidx.mediarouter's MediaRouter: in-memory routes and their selection.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MediaRouter {
    private static MediaRouter shared;
    private final Context app;
    private final Map<Callback, MediaRouteSelector> callbacks = new LinkedHashMap<>();
    private RouteInfo selected;

    private MediaRouter(Context app) { this.app = app; }

    /**
     * Unlike androidx, whose getInstance throws when called off the main thread, this stub accepts
     * any thread. It also replaces the shared router, and with it all registered callbacks,
     * whenever the application context differs.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (shared == null || shared.app != app) shared = new MediaRouter(app);
        return shared;
    }

    /**
     * androidx throws IllegalArgumentException for a null selector or a null callback; this stub
     * stores either one.
     */
    public void addCallback(MediaRouteSelector selector, Callback callback) {
        callbacks.put(callback, selector);
    }

    public void removeCallback(Callback callback) { callbacks.remove(callback); }

    /** device side: a route with control categories appears. */
    public RouteInfo addRoute(String name, String... controlCategories) {
        return new RouteInfo(name, Arrays.asList(controlCategories));
    }

    /** device side: the route becomes the selected one. */
    public void selectRoute(RouteInfo route) { selected = route; }

    /** device side: unselects the selected route; callbacks wanting its categories are told. */
    public void unselect(int reason) {
        RouteInfo route = selected;
        if (route == null) return;
        selected = null;
        for (Map.Entry<Callback, MediaRouteSelector> e : new ArrayList<>(callbacks.entrySet())) {
            if (route.categories.stream().anyMatch(e.getValue()::hasControlCategory)) {
                e.getKey().onRouteUnselected(this, route, reason);
            }
        }
    }

    public abstract static class Callback {
        public void onRouteUnselected(MediaRouter router, RouteInfo route, int reason) {}
    }

    public static final class RouteInfo {
        private final String name;
        private final List<String> categories;

        private RouteInfo(String name, List<String> categories) {
            this.name = name;
            this.categories = categories;
        }

        public String getName() { return name; }
    }
}
