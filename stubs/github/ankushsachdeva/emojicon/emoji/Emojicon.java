/*
 * Stand-in for the emojicon popup library, which the registries here do not serve: a small working
 * replacement written from its one caller, MyInputMethodService.showEmoticons.
 */
package github.ankushsachdeva.emojicon.emoji;

public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
