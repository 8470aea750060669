// Stand-in for an applet host (a browser's plug-in or appletviewer, which Java 17 no longer has).
// It does the host's part and no more: creates the applet class named on its command line,
// then calls init() and start(). Run it against the built classes:
//   java -cp target/classes stubs/AppletHost.java pelraren.sim.transit.PlanetTransitApplet
import java.applet.Applet;

@SuppressWarnings("removal")
public class AppletHost {
    public static void main(String[] args) throws Exception {
        // Unlike a real host, this sets no AppletStub.
        Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        applet.init();
        applet.start();
    }
}
