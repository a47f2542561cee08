// Stand-in for the indoor-maps SDK's router (its route graph comes from the maps backend, not served here): a straight
// walk on each floor, changing floors by the elevator halfway between origin and destination.
package com.quadarix.mapssdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MPRoutingProvider implements RoutingProvider {
    private static final float WALKING_SPEED = 1.4f;
    private String travelMode = "WALKING";
    private OnRouteResultListener listener;

    @Override
    public void setLanguage(String language) {
    }

    @Override
    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    @Override
    public void setOnRouteResultListener(OnRouteResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void query(Point origin, Point destination) {
        List<RouteLeg> legs = new ArrayList<>();
        if (origin.getZIndex() == destination.getZIndex()) {
            legs.add(new RouteLeg(Arrays.asList(step(origin, destination, "footway"))));
        } else {
            double lat = (origin.getLat() + destination.getLat()) / 2;
            double lng = (origin.getLng() + destination.getLng()) / 2;
            Point liftBelow = new Point(lat, lng, origin.getZIndex());
            Point liftAbove = new Point(lat, lng, destination.getZIndex());
            legs.add(new RouteLeg(Arrays.asList(step(origin, liftBelow, "footway"), step(liftBelow, liftAbove, "elevator"))));
            legs.add(new RouteLeg(Arrays.asList(step(liftAbove, destination, "footway"))));
        }
        listener.onRouteResult(new Route(legs), null);
    }

    private RouteStep step(Point from, Point to, String highway) {
        RouteCoordinate start = new RouteCoordinate(from);
        RouteCoordinate end = new RouteCoordinate(to);
        float distance = (float) start.distanceTo(end);
        RouteStep step = new RouteStep();
        step.setStartLocation(start);
        step.setEndLocation(end);
        step.setGeometry(new ArrayList<>(Arrays.asList(start, end)));
        step.setHighway(highway);
        step.setTravelMode(travelMode);
        step.setDistanceProperty(new RouteProperty(distance));
        step.setDurationProperty(new RouteProperty(distance / WALKING_SPEED));
        return step;
    }
}
