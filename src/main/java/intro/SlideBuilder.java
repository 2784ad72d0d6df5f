package intro;

/**
 * Builds a Slide: colours and image are resource ids, the description may hold HTML.
 */
public class SlideBuilder {
    private int backgroundColor;
    private int buttonsColor;
    private int image;
    private String title;
    private String description;

    public SlideBuilder backgroundColor(int colorRes) {
        backgroundColor = colorRes;
        return this;
    }

    public SlideBuilder buttonsColor(int colorRes) {
        buttonsColor = colorRes;
        return this;
    }

    public SlideBuilder image(int drawableRes) {
        image = drawableRes;
        return this;
    }

    public SlideBuilder title(String title) {
        this.title = title;
        return this;
    }

    public SlideBuilder description(String description) {
        this.description = description;
        return this;
    }

    public Slide build() {
        return new Slide(backgroundColor, buttonsColor, image, title, description);
    }
}
