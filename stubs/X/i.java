// Stand-in for the futures library's resolver: attaches a completer, answers a tag.
package X;

public interface i {
    Object m(h_2 completer);
}
