package com.lib.request;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        public static int primaryId = 2131363255;
        public static int secondaryId = 2131363256;

        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static int[] attrsA = new int[]{2130969772, 2130969898};
        public static int[] attrsB = new int[]{16843173, 16843551, 16844359, 2130968634, 2130969375};
        public static int[] attrsC = new int[]{2130969353, 2130969975};
        public static int[] attrsD = new int[]{16842931, 2130969387, 2130969388, 2130969389, 2130969438, 2130969451, 2130969452};
        public static int[] attrsE = new int[]{2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216};
        public static int[] attrsF = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969207, 2130969217, 2130969218, 2130969219, 2130970225};
        public static int[] attrsG = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] attrsH = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
