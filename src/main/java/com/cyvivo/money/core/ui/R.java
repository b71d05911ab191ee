package com.cyvivo.money.core.ui;

public final class R {
    private R() {}
    
    public static final class drawable {
        private drawable() {}
        public static int cyvivo_logo = 2131230829;
        public static int ic_dice_logo = 2131230841;
    }
}
