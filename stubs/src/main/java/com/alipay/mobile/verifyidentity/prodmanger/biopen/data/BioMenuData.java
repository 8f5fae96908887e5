/* Stand-in for the verify-identity SDK's biometrics menu entry (com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData). See README. */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.data;

/** One row of the biometrics settings menu: title, description, tip and its switch ("open"/"close"). */
public class BioMenuData {
    public String title;
    public String desc;
    public String tip;
    public String sliderStatus;
}
