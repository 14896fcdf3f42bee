// Stand-in for circleprogress's TextMode (at.grabner:circleprogress is not served by the registry):
// what CircleProgressView writes in its centre. TEXT shows the text given with setText.
package at.grabner.circleprogress;

public enum TextMode {
    TEXT
}
