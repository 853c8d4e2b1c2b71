/*
 * Property bag for one running bus, matched to stops by station_id.
 */
package com.SyvaLio.GBus.Stop;

import com.SyvaLio.GBus.Common.Obj;

public class Bus extends Obj {
    public Bus() {
    }
}
