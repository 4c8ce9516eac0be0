// Stand-in for the MobGoldAds SDK's AdRequest: the ad service is not rebuilt here. It holds only the
// members that Hagada calls. Test mode "1" answers a simulated text ad, and any other mode an image
// ad with a blank image; an empty publisher id gets no image. The ad's URL names this machine.
package com.MobGoldAds.sdk;

import javax.microedition.lcdui.Image;

public class AdRequest
{
    private final boolean simulated;
    private final String publisherId;

    public AdRequest(String publisherId, String testmode)
    {
        simulated = "1".equals(testmode);
        this.publisherId = publisherId;
    }

    public int getStatus()
    {
        return simulated ? 1 : 0;
    }

    public String getUrl()
    {
        return "http://localhost/";
    }

    public String getText()
    {
        return "Test ad";
    }

    public Image getImage()
    {
        return publisherId.length() == 0 ? null : Image.createImage(120, 20);
    }
}
