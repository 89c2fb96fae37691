/*
 * Stand-in for a message of the maker's message service, which can't be had here.
 */
package joyistar.website;

public class Message {
    private final String title;
    private final String body;

    public Message(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }
}
