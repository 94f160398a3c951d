/*
 * Drives the com.RalveRix library from one Robolectric test. The Robolectric application goes into
 * RalveRix.app, and the two XML inputs are saved as UTF-8 in that application's files directory.
 * MassageMgr parses its catalogue from a stream and is walked through nested maps, with each
 * daquan key passed back into getTuiNaList. StartupMgr parses its file through a URI string. A
 * favourite is added through FavoriteJokesMgr and then read back with JokeMgr.
 */
package examples;

import android.content.Context;

import com.RalveRix.HealthExpert.MassageData;
import com.RalveRix.HealthExpert.MassageMgr;
import com.RalveRix.RalveRix;
import com.RalveRix.XiaoNiMei.FavoriteJokesMgr;
import com.RalveRix.XiaoNiMei.ImageMgr;
import com.RalveRix.XiaoNiMei.JokeData;
import com.RalveRix.XiaoNiMei.JokeMgr;
import com.RalveRix.XiaoNiMei.StartupData;
import com.RalveRix.XiaoNiMei.StartupMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * A caller of the com.RalveRix library: sets RalveRix.app, parses a massage catalogue and a
 * startup XML from files it writes, adds a joke favourite and lists the favourites, and prints
 * what came back. Run: mvn -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {

    /**
     * Any exception thrown by the library calls or file writes fails this single test.
     */
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Set before any library object below is built.
        RalveRix.app = app;
        // Both XML files below are written into this directory.
        File dir = app.getFilesDir();

        // A massage catalogue: daquan > tuina > xuewei.
        File catalogue = write(new File(dir, "massage.xml"), "<list><daquan><name>颈部</name>"
                + "<iconfile>neck.png</iconfile><tuina><name>放松</name><iconfile>relax.png</iconfile>"
                + "<xuewei><name>风池</name><desc>后颈两侧凹陷处</desc><actiontime>30</actiontime></xuewei>"
                + "<xuewei><name>肩井</name><desc>肩上</desc><actiontime>45</actiontime></xuewei>"
                + "</tuina></daquan></list>");
        MassageMgr massage = new MassageMgr();
        // The FileInputStream reads the file just written. ParseXML's return value is printed
        // unchanged.
        System.out.println("massage catalogue parsed: " + massage.ParseXML(new FileInputStream(catalogue)));
        for (Map.Entry<String, MassageData.DaQuan> daquan : massage.getMassageList().entrySet()) {
            System.out.println("  daquan " + daquan.getKey() + " (" + daquan.getValue().getIconFileName() + ")");
            // The key from the outer map is looked up again to get this daquan's tuina map.
            for (MassageData.TuiNa tuina : massage.getTuiNaList(daquan.getKey()).values()) {
                // The catalogue above has two xuewei elements under its only tuina.
                System.out.println("    tuina " + tuina.getName() + ", " + tuina.getXueWeiCount() + " xuewei");
                for (MassageData.XueWei xuewei : tuina.getDataList().values()) {
                    // The actiontime values in the XML are 30 and 45; the " s" unit is added only
                    // when printing.
                    System.out.println("      xuewei " + xuewei.getName() + ": " + xuewei.getDescText()
                            + ", " + xuewei.getActionTime() + " s");
                }
            }
        }

        // A startup XML: the alert, the rating prompt, and plain switches that land in extra data.
        File startup = write(new File(dir, "startup.xml"), "<startup><alert><enabled>1</enabled><id>3</id>"
                + "<title>新版本</title><message>快来更新</message></alert><ratingURL><enabled>1</enabled>"
                + "<text>给个好评吧</text></ratingURL><topicEnabled>1</topicEnabled>"
                + "<splash_switch>1</splash_switch><banner_switch>0</banner_switch></startup>");
        StartupMgr startupMgr = new StartupMgr();
        // toURI().toString() gives a file: URI string, so the URL entry point reads the local
        // file.
        System.out.println("startup parsed: " + startupMgr.ParseXMLFromURL(startup.toURI().toString()));
        StartupData data = startupMgr.getStartupData();
        // In the XML the alert has id 3 and enabled 1.
        System.out.println("  alert " + data.getAlert().getId() + " enabled=" + data.getAlert().getEnabled()
                + ": " + data.getAlert().getTitle() + " / " + data.getAlert().getMessage());
        System.out.println("  rating: " + data.getRatingURL().getText() + ", topicEnabled=" + data.getTopicEnabled());
        // These two switches have no getter on StartupData, so they are read from the extra-data
        // map by element name; the XML gives 1 and 0.
        System.out.println("  splash_switch=" + startupMgr.getExtra_data().get("splash_switch")
                + " banner_switch=" + startupMgr.getExtra_data().get("banner_switch"));

        // A joke favourite: added to the favourites database, then listed through JokeMgr.
        FavoriteJokesMgr favorites = FavoriteJokesMgr.instance();
        // Initialized with the application context before the add and queries below.
        favorites.init(app);
        FavoriteJokesMgr.FavItem fav = FavoriteJokesMgr.createFavItem();
        // This same string is passed to hasFavJoke below.
        fav.jokeid = "42";
        fav.content = "程序员的笑话只有程序员懂。";
        // Java evaluates the concatenation left to right, so hasFavJoke and totalFav run after
        // addFavorite and see the new item.
        System.out.println("favourite added: " + favorites.addFavorite(fav)
                + ", has 42: " + favorites.hasFavJoke("42") + ", total: " + favorites.totalFav());
        JokeMgr jokes = new JokeMgr(ImageMgr.getInstance());
        // MoreFav runs before getXiaoFavList, which supplies the list printed below.
        jokes.MoreFav();
        List<JokeData> list = jokes.getXiaoFavList();
        for (JokeData joke : list) {
            System.out.println("  favourite " + joke.getId() + ": " + joke.getText());
        }
    }

    /**
     * Files.write creates the file, or truncates an existing one, and writes the UTF-8 bytes. The
     * same File is returned so the result can be used inline.
     */
    private static File write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }
}
