/*
 * A container whose a(r) swaps its single icon child and whose b() exposes a label that holds text
 * only. b, c, d and e set the left, top, right and bottom paddings, and validate() sizes the
 * button from them, the icon and an estimated text width. init() must be called once: it makes the
 * button interactive and hooks the tap listener that drives f. The skin, alpha skin and colour
 * names are only stored.
 */
package rs.lib.gl.f;

import rs.lib.event.Signal;
import rs.lib.gl.b.m;
import rs.lib.l.e.b_2;
import rs.lib.n.r;
import rs.lib.n.s;

/**
 * UI toolkit stand-in: a button of an icon and a label, sized by validate(). Nothing draws; the
 * skin names are only kept. f dispatches when the button is tapped while it is enabled.
 */
public class g_2 extends b_2 {
    /** The default skin. */
    public static final String a = "default";
    public final Signal<rs.lib.l.c.a_2> f = new Signal<>();
    public boolean h;
    /** The label's font size, in dp. */
    public float i = 14;
    public float minTouchHeight;
    private final m tap = new m();
    private final Label label = new Label();
    private String skin, alphaSkin, colorName;
    private boolean enabled = true;
    private r icon;
    private float left, top, right, bottom, minWidth, minHeight;

    public void init() {
        setInteractive(true);
        // Enabled is checked at tap time, so a(boolean) still takes effect after init.
        tap.a(this, e -> {
            if (enabled) f.dispatch(new rs.lib.l.c.a_2("action"));
        });
    }

    public void a(String skin) { this.skin = skin; }
    public void b(String alphaSkin) { this.alphaSkin = alphaSkin; }
    public void c(String colorName) { this.colorName = colorName; }
    public void a(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void b(float value) { left = value; }
    public void c(float value) { top = value; }
    public void d(float value) { right = value; }
    public void e(float value) { bottom = value; }
    public void setMinWidth(float value) { minWidth = value; }
    public void setMinHeight(float value) { minHeight = value; }
    public Label b() { return label; }

    public void a(r icon) {
        // The old icon leaves the child list first, so at most one icon is a child; passing null
        // just removes it.
        if (this.icon != null) removeChild(this.icon);
        this.icon = icon;
        if (icon != null) addChild(icon);
    }

    /** Lays out the icon, then the label, within the paddings; the touch height is kept. */
    public void validate() {
        float density = s.b.a().m().d();
        float iconWidth = icon == null ? 0 : icon.getWidth();
        if (icon != null) {
            icon.setX(left);
            icon.setY(top);
        }
        // Text width is estimated at 0.6 of the font size per character: "OK" at 14 dp and density
        // 2 gives 2 × 14 × 0.6 × 2 = 33.6 px.
        float textWidth = label.text == null ? 0 : label.text.length() * i * 0.6f * density;
        float contentHeight = Math.max(icon == null ? 0 : icon.getHeight(), i * density);
        // Each side takes the larger of its minimum and its content plus paddings, and the height
        // also never drops below minTouchHeight.
        setSize(Math.max(minWidth, left + iconWidth + textWidth + right), Math.max(Math.max(minHeight, minTouchHeight), top + contentHeight + bottom));
    }

    public static class Label {
        private String text;

        public void a(String text) { this.text = text; }
        public String getText() { return text; }
    }
}
