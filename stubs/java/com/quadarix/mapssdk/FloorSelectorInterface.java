// Stand-in for the indoor-maps SDK's floor-selector contract (the SDK is not served here): the map tells it the floors and the selected one.
package com.quadarix.mapssdk;

import java.util.List;

public interface FloorSelectorInterface {
    void setList(List<Floor> floors);

    void setSelectedFloor(Floor floor);
}
