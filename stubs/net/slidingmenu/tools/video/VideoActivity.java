// Stand-in for the Youmi SDK's video activity. Apps probe for it to learn the video SDK is
// bundled; the stand-in's VideoAdManager plays its placeholder video in a dialog instead.
package net.slidingmenu.tools.video;

import android.app.Activity;

public class VideoActivity extends Activity {
}
