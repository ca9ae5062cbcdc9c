/* Stand-in for the skin loader (not served): a plain AppCompatActivity base; skins are not switched. */
package ren.solid.skinloader.base;

import androidx.appcompat.app.AppCompatActivity;

public class SkinBaseActivity extends AppCompatActivity {
}
