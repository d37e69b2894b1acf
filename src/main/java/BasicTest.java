/*
 * Calls the scanner's entry point directly with fixed arguments, so its JSON response is printed
 * to standard output.
 */
import com.quavora.jarscanner.Main;

public class BasicTest {
    public static void main(String[] args) throws Exception {

        String[] arguments = new String[] {"-m", "0", "-p", "E:\\Java Projects\\tls-test\\target\\tls-test-5.3.2.jar", "-i", "com.quavora.ncache.runtime.datasourceprovider.ReadThruProvider"};
        Main.main(arguments);
    }
}
