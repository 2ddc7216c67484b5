package org.talrevan.android.view;

public final class R {
    private R() {}

    public static final class attr {
        public static final int indicatorColor = 0x7f0401d8;
        public static final int indicatorRadius = 0x7f0401dc;
        public static final int indicatorShadowColor = 0x7f0401dd;
        public static final int indicatorShadowEnable = 0x7f0401de;
        public static final int indicatorShadowRadius = 0x7f0401df;
        public static final int onStep = 0x7f0402c0;
        public static final int seekBackgroundColor = 0x7f040315;
        public static final int seekForegroundColor = 0x7f040317;
        public static final int seekHeight = 0x7f040318;
        public static final int seekShadowColor = 0x7f040319;
        public static final int seekShadowEnable = 0x7f04031a;
        public static final int seekShadowRadius = 0x7f04031b;
        public static final int touchEnable = 0x7f0403ce;

        private attr() {}

    }

    public static final class styleable {
        public static final int[] SeekView = {
                0x7f0401d8,
                0x7f0401dc,
                0x7f0401dd,
                0x7f0401de,
                0x7f0401df,
                0x7f0402c0,
                0x7f040315,
                0x7f040317,
                0x7f040318,
                0x7f040319,
                0x7f04031a,
                0x7f04031b,
                0x7f0403ce
        };
        public static final int SeekView_indicatorColor = 0;
        public static final int SeekView_indicatorRadius = 1;
        public static final int SeekView_indicatorShadowColor = 2;
        public static final int SeekView_indicatorShadowEnable = 3;
        public static final int SeekView_indicatorShadowRadius = 4;
        public static final int SeekView_onStep = 5;
        public static final int SeekView_seekBackgroundColor = 6;
        public static final int SeekView_seekForegroundColor = 7;
        public static final int SeekView_seekHeight = 8;
        public static final int SeekView_seekShadowColor = 9;
        public static final int SeekView_seekShadowEnable = 10;
        public static final int SeekView_seekShadowRadius = 11;
        public static final int SeekView_touchEnable = 12;

        private styleable() {}
    }
}
