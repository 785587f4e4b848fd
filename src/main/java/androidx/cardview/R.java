package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {

        public static final int /* attr */ cardBackgroundColor = 2130968711;

        public static final int /* attr */ cardCornerRadius = 2130968712;

        public static final int /* attr */ cardElevation = 2130968713;

        public static final int /* attr */ cardMaxElevation = 2130968715;

        public static final int /* attr */ cardPreventCornerOverlap = 2130968716;

        public static final int /* attr */ cardUseCompatPadding = 2130968717;

        public static final int /* attr */ cardViewStyle = 2130968718;

        public static final int /* attr */ contentPadding = 2130968867;

        public static final int /* attr */ contentPaddingBottom = 2130968868;

        public static final int /* attr */ contentPaddingLeft = 2130968870;

        public static final int /* attr */ contentPaddingRight = 2130968871;

        public static final int /* attr */ contentPaddingTop = 2130968873;
        private attr() {}
    }

    public static final class color {

        public static final int /* color */ cardview_dark_background = 2131099698;

        public static final int /* color */ cardview_light_background = 2131099699;

        public static final int /* color */ cardview_shadow_end_color = 2131099700;

        public static final int /* color */ cardview_shadow_start_color = 2131099701;
        private color() {}
    }

    public static final class dimen {

        public static final int /* dimen */ cardview_compat_inset_shadow = 2131165273;

        public static final int /* dimen */ cardview_default_elevation = 2131165274;

        public static final int /* dimen */ cardview_default_radius = 2131165275;
        private dimen() {}
    }

    public static final class style {

        public static final int /* style */ Base_CardView = 2131886097;

        public static final int /* style */ CardView = 2131886353;

        public static final int /* style */ CardView_Dark = 2131886354;

        public static final int /* style */ CardView_Light = 2131886355;
        private style() {}
    }

    public static final class styleable {

        public static final int /* styleable */ CardView_android_minHeight = 1;

        public static final int /* styleable */ CardView_android_minWidth = 0;

        public static final int /* styleable */ CardView_cardBackgroundColor = 2;

        public static final int /* styleable */ CardView_cardCornerRadius = 3;

        public static final int /* styleable */ CardView_cardElevation = 4;

        public static final int /* styleable */ CardView_cardMaxElevation = 5;

        public static final int /* styleable */ CardView_cardPreventCornerOverlap = 6;

        public static final int /* styleable */ CardView_cardUseCompatPadding = 7;

        public static final int /* styleable */ CardView_contentPadding = 8;

        public static final int /* styleable */ CardView_contentPaddingBottom = 9;

        public static final int /* styleable */ CardView_contentPaddingLeft = 10;

        public static final int /* styleable */ CardView_contentPaddingRight = 11;

        public static final int /* styleable */ CardView_contentPaddingTop = 12;

        public static final int[] CardView = { 16843071, 16843072, 2130968711, 2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130968867, 2130968868, 2130968870, 2130968871, 2130968873 };
        private styleable() {}
    }
}
