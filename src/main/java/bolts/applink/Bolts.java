package bolts.applink;

public final class Bolts {
    public static final String VERSION = "1.4.1-SNAPSHOT";
}
