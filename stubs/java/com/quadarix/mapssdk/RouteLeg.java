// Stand-in for the indoor-maps SDK's route leg: the steps walked on one floor (the SDK is not served here).
package com.quadarix.mapssdk;

import java.util.ArrayList;
import java.util.List;

public class RouteLeg {
    private final List<RouteStep> steps;

    public RouteLeg(List<RouteStep> steps) {
        this.steps = steps;
    }

    public List<RouteStep> getSteps() {
        return steps;
    }

    public Point getStartPoint() {
        return steps.get(0).getStartPoint();
    }

    public Point getEndPoint() {
        return steps.get(steps.size() - 1).getEndPoint();
    }

    public List<RouteCoordinate> getGeometry() {
        List<RouteCoordinate> geometry = new ArrayList<>();
        for (RouteStep step : steps) {
            geometry.addAll(step.getGeometry());
        }
        return geometry;
    }
}
