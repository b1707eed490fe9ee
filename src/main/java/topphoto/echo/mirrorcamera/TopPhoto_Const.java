package topphoto.echo.mirrorcamera;

public class TopPhoto_Const {

    // Placeholder placement ids: the ads run on the stand-ins in stubs/.
    public static final String FB_INTRESTITIAL_AD_PUB_ID = "000000000000000_000000000000000";
    public static final String FB_BANNER_PUB_ID = "000000000000000_000000000000001";

    // Shown, in white, as the exit screen's privacy-policy link.
    public static final String PRIVACY_POLICY = "<u>Privacy Policy</u>";

    /**
     * Not final: this one process-wide value can be changed at runtime.
     */
    public static boolean isActive_adMob = true;
}
