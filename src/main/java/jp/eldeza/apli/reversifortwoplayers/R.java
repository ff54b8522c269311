package jp.eldeza.apli.reversifortwoplayers;

public final class R {
    private R() {}

    /**
     * 文字列リソース
     */
    public static final class string {
        private string() {}

        /**
         * 文字列（アプリ名）
         */
        public static final int app_name = 0x7f0f001c;
    }

    /**
     * 色リソース
     */
    public static final class color {
        private color() {}

        /**
         * 黒
         */
        public static final int black = 0x7f050021;

        /**
         * 白
         */
        public static final int white = 0x7f050301;
    }

    /**
     * スタイルリソース
     */
    public static final class style {
        private style() {}

        /**
         * テーマ基底スタイル
         */
        public static final int Base_Theme_ReversiForTwoPlayers = 0x7f100078;

        /**
         * テーマ（オセロ二人用）
         */
        public static final int Theme_ReversiForTwoPlayers = 0x7f100272;
    }

    /**
     * XMLバックアップ・復元ルールファイルリソース
     */
    public static final class xml {
        private xml() {}

        /**
         * バックアップルール定義
         */
        public static final int backup_rules = 0x7f120000;

        /**
         * データ抽出ルール定義
         */
        public static final int data_extraction_rules = 0x7f120001;
    }

    /**
     * ランチャーアイコンリソース
     */
    public static final class mipmap {
        private mipmap() {}

        /**
         * ランチャーアイコン（標準）
         */
        public static final int ic_launcher = 0x7f0d0000;

        /**
         * ランチャーアイコン（前景）
         */
        public static final int ic_launcher_foreground = 0x7f0d0001;

        /**
         * ランチャーアイコン（丸型）
         */
        public static final int ic_launcher_round = 0x7f0d0002;
    }

    /**
     * レイアウトリソース
     */
    public static final class layout {
        private layout() {}

        /**
         * アクティビティ（メイン画面）レイアウト
         */
        public static final int activity_main = 0x7f0b001c;

        /**
         * メイン画面コンテンツ部
         */
        public static final int content_main = 0x7f0b001d;

        /**
         * WebView表示用レイアウト
         */
        public static final int main = 0x7f0b0033;
    }

    /**
     * 描画リソース
     */
    public static final class drawable {
        private drawable() {}

        /**
         * アダプティブランチャーアイコンの背景レイヤー
         */
        public static final int ic_launcher_background = 0x7f07008b;

        /**
         * アダプティブランチャーアイコンの前景レイヤー
         */
        public static final int ic_launcher_foreground = 0x7f07008c;
    }

    /**
     * ID（ビュー識別子）ルートクラス
     */
    public static final class id {
        private id() {}

        /**
         * WebViewのビューID
         */
        public static final int webview = 0x7f0801e5;
    }
}
