/*
 * A plain data holder that pairs an sdcard path with a selection flag, which starts false.
 */
package com.fenvedor.postcron.util.rbscustomgallery;

public class CustomGallery
{
    public String sdcardPath;
    public boolean isSeleted = false;

}
