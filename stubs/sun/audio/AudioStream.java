// Stand-in for the sun.audio.AudioStream class that Java 17 no longer has: holds the bytes of a
// whole sound file, which AudioDataStream plays back.
package sun.audio;

import java.io.IOException;
import java.io.InputStream;

public class AudioStream {
  private final byte[] _data;

  public AudioStream(InputStream in) throws IOException {
    _data = in.readAllBytes();
    in.close();
  }

  public byte[] getData() {
    return _data;
  }
}
