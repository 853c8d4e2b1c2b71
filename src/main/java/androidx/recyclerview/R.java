package androidx.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {
    public static int fastScrollEnabled = 0x7f030202;
    public static int fastScrollHorizontalThumbDrawable = 0x7f030203;
    public static int fastScrollHorizontalTrackDrawable = 0x7f030204;
    public static int fastScrollVerticalThumbDrawable = 0x7f030205;
    public static int fastScrollVerticalTrackDrawable = 0x7f030206;
    public static int layoutManager = 0x7f0302a5;
    public static int recyclerViewStyle = 0x7f0303d4;
    public static int reverseLayout = 0x7f0303dd;
    public static int spanCount = 0x7f030418;
    public static int stackFromEnd = 0x7f030423;

    private attr() {
    }
  }

  public static final class dimen {
    public static int fastscroll_default_thickness = 0x7f06009d;
    public static int fastscroll_margin = 0x7f06009e;
    public static int fastscroll_minimum_range = 0x7f06009f;
    public static int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600a7;
    public static int item_touch_helper_swipe_escape_max_velocity = 0x7f0600a8;
    public static int item_touch_helper_swipe_escape_velocity = 0x7f0600a9;

    private dimen() {
    }
  }

  public static final class id {
    public static int item_touch_helper_previous_elevation = 0x7f080111;

    private id() {
    }
  }

  public static final class styleable {
    /* This corresponds to the global attribute
     resource symbol <code>android:orientation</code>.
     */
    public static int RecyclerView_android_orientation = 0;
    /* This corresponds to the global attribute
     resource symbol <code>android:clipToPadding</code>.
     */
    public static int RecyclerView_android_clipToPadding = 1;
    /* This corresponds to the global attribute
     resource symbol <code>android:descendantFocusability</code>.
     */
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
    public static int[] RecyclerView = {
      0x010100c4, 0x010100eb, 0x010100f1, 0x7f030202,
      0x7f030203, 0x7f030204, 0x7f030205, 0x7f030206,
      0x7f0302a5, 0x7f0303dd, 0x7f030418, 0x7f030423
    };

    private styleable() {
    }
  }
}
