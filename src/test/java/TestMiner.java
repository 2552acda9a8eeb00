import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program as the tests start it, in their own working directory (target/work), with its
 * alerts and errors recorded instead of shown.
 */
public class TestMiner extends iMeMiner {
    final List<String> alerts = new CopyOnWriteArrayList<>(), errors = new CopyOnWriteArrayList<>();

    public void showAlert(String s) {alerts.add(s);}
    public void showError(String s) {errors.add(s);}

    /** Starts the program from a copy of the shipped data/Prefs. */
    static TestMiner start() throws IOException {
        new File("data").mkdirs();
        Files.copy(Paths.get(System.getProperty("basedir"), "data", "Prefs"), Paths.get("data", "Prefs"),
                StandardCopyOption.REPLACE_EXISTING);
        return new TestMiner();
    }
}
