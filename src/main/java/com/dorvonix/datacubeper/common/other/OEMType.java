/*
 * Int constants for the OEM variants; currentType picks the one that RequestUtils.newParams sends
 * as oem_type.
 */
package com.dorvonix.datacubeper.common.other;

public class OEMType {
    public static final int
            yindian = 1,
            fengniao = 17,
            xinyongdashi = 18,
            kabuluo = 19,
            kaelian = 20,
            kalaoshi = 21,
            banma = 22,
    dakaguanjia = 23;

    /**
     * Always returns fengniao (17), whatever the other constants hold.
     */
    public static int currentType(){
        return fengniao;
    }
}
