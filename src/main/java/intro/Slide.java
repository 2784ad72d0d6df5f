package intro;

/**
 * One intro page: colour resources, an image resource, a title and an HTML description.
 */
public class Slide {
    public final int backgroundColor;
    public final int buttonsColor;
    public final int image;
    public final String title;
    public final String description;

    public Slide(int backgroundColor, int buttonsColor, int image, String title, String description) {
        this.backgroundColor = backgroundColor;
        this.buttonsColor = buttonsColor;
        this.image = image;
        this.title = title;
        this.description = description;
    }
}
