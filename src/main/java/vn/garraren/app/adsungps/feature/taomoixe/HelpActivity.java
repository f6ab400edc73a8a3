/*
 * Shows a fixed HTML help page inside a WebView under a toolbar that has an up arrow. onCreate
 * builds the page from a string literal and hands it to the WebView in one call.
 * onOptionsItemSelected closes the screen when the up arrow is tapped. No network request or saved
 * state is involved.
 */
package vn.garraren.app.adsungps.feature.taomoixe;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import vn.garraren.app.adsungps.R;

public class HelpActivity extends AppCompatActivity {
    WebView webHtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_taoxe);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The up arrow enabled here raises android.R.id.home, which onOptionsItemSelected turns
        // into finish(). getSupportActionBar() returns the toolbar only because it was installed
        // on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webHtml = (WebView) findViewById(R.id.wv_content);
        webHtml.getSettings().setJavaScriptEnabled(true);
        // The default encoding and the charset in mimeType both name UTF-8, so the non-ASCII
        // characters in the literal are decoded as UTF-8.
        webHtml.getSettings().setDefaultTextEncodingName("utf-8");
        String mimeType = "text/html; charset=utf-8";
        String unencodedHtml =
                "<div class=\"panel panel-primary\" ng-show=\"accessLevel\">\n" +
                        "<div class=\"panel-heading\">H\u01af\u1edaNG D\u1eaaN CHI TI\u1ebeT</div>\n" +
                        "<div class=\"panel-body\">\n" +
                        "<ol>\n" +
                        "<li>Ch\u1ec9 nh\u1eefng <strong>user \u0111\u01b0\u1ee3c vtrack c\u1ea5p quy\u1ec1n khai b&aacute;o</strong>&nbsp;m\u1edbi s\u1eed d\u1ee5ng \u0111\u01b0\u1ee3c t&iacute;nh n\u0103ng n&agrave;y</li>\n" +
                        "<li>M\u1ed9t s\u1ed1 serial ch\u1ec9 \u0111\u01b0\u1ee3c<strong> khai b&aacute;o 1 l\u1ea7n duy nh\u1ea5t</strong> t\u1eeb &ldquo; C&ocirc;ng ty chuy\u1ec3n Thi\u1ebft b\u1ecb&rdquo;(C&ocirc;ng ty Test \u0111&atilde; \u0111\u01b0\u1ee3c vtrack add s\u1eb5n" +
                        "thi\u1ebft b\u1ecb) \u0111\u1ebfn 1 &ldquo;C&ocirc;ng ty nh\u1eadn thi\u1ebft b\u1ecb&rdquo; v&agrave;<strong> kh&ocirc;ng c&oacute; quy\u1ec1n chuy\u1ec3n ng\u01b0\u1ee3c l\u1ea1i</strong>. Tr\u01b0\u1eddng h\u1ee3p l\u1ee1 Khai b&aacute;o sai C&ocirc;ng ty xin vui l&ograve;ng li&ecirc;n h\u1ec7 vtrack (0900.000111) \u0111\u1ec3 \u0111\u01b0\u1ee3c h\u1ed7 tr\u1ee3 x\u1eed l&yacute;.</li>\n" +
                        "<li>\u0110\u1ed1i v\u1edbi nh\u1eefng xe c&oacute; l\u1eafp Nhi&ecirc;n li\u1ec7u, camera xin vui l&ograve;ng li&ecirc;n h\u1ec7 tr\u1ef1c ti\u1ebfp v\u1edbi vtrack (0900.000111) \u0111\u1ec3 khai b&aacute;o v&agrave; l\u1eadp tr&igrave;nh Nhi&ecirc;n li\u1ec7u ho\u1eb7c camera</li>\n" +
                        "<li>Thi\u1ebft b\u1ecb sau khi khai b&aacute;o trong v&ograve;ng 48h ph\u1ea3i \u0111\u01b0\u1ee3c vtrack x&aacute;c nh\u1eadn th&igrave; m\u1edbi ti\u1ebfp t\u1ee5c ho\u1ea1t \u0111\u1ed9ng \u0111\u01b0\u1ee3c . Tr\u01b0\u1eddng h\u1ee3p c\u1ea7n \u0111i\u1ec1u ch\u1ec9nh th&ocirc;ng tin xin li&ecirc;n h\u1ec7 vtrack (0900.000111) \u0111\u1ec3 x\u1eed l&yacute; .</li>\n" +
                        "<li>Nh\u1eadp th&ocirc;ng tin Khai b&aacute;o : L\u01b0u &yacute; nh\u1eadp v&agrave; ch\u1ecdn \u0111\u1ea7y \u0111\u1ee7 th&ocirc;ng tin c\u1ea7n khai b&aacute;o:<br />\n" +
                        "<ul style=\"list-style-type: circle;\">\n" +
                        "<li>Bi\u1ec3n s\u1ed1 xe : <strong>Nh\u1eadp ch\u1eef in hoa v&agrave; Kh&ocirc;ng c&oacute; kho\u1ea3ng tr\u1eafng, kh&ocirc;ng k&yacute; t\u1ef1 l\u1ea1</strong> (V&iacute; d\u1ee5 : 51F11111, 36A1111) . xe ch\u01b0a c&oacute; bi\u1ec3n s\u1ed1 nh\u1eadp : <strong>CS + &ldquo;5 s\u1ed1 cu\u1ed1i c\u1ee7a s\u1ed1 seri TB&rdquo;</strong>&nbsp; (V&iacute; d\u1ee5 :s\u1ed1 seri l&agrave; 170101222 th&igrave; nh\u1eadp BS l&agrave; CS01222)</li>\n" +
                        "<li>S\u1ed1 hi\u1ec7u : <strong>Nh\u1eadp c&aacute;c s\u1ed1 \u0111u&ocirc;i c\u1ee7a bi\u1ec3n s\u1ed1 xe</strong>. VD: BS 51F11111 th&igrave; nh\u1eadp s\u1ed1 hi\u1ec7u l&agrave; 11111.</li>\n" +
                        "</ul>\n" +
                        "</li>\n" +
                        "<li>Qu&iacute; kh&aacute;ch c\u1ea7n nh\u1eadp th&ocirc;ng tin th\u1eadt ch&iacute;nh x&aacute;c, m\u1ecdi s\u1ef1 sai l\u1ec7ch v\u1ec1 th&ocirc;ng tin vtrack kh&ocirc;ng ch\u1ecbu tr&aacute;ch nhi\u1ec7m.</li>\n" +
                        "</ol>\n" + "<p style=\"text-align: center;\"><strong>C\u1ea7n h\u1ed7 tr\u1ee3 th&ecirc;m qu&iacute; kh&aacute;ch vui l&ograve;ng li&ecirc;n h\u1ec7 vtrack ( 0900.000111) !</strong></p>\n" + "</div>\n" +
                        "</div>";
        // With a null base URL the page loads as about:blank, so relative links or resources in
        // the markup would not resolve. The data is passed as plain text rather than Base64, and
        // the trailing null sets no history URL.
        webHtml.loadDataWithBaseURL(null, unencodedHtml, mimeType, "UTF-8", null);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Only the toolbar's up arrow is handled here; every other item falls through to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
