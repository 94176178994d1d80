// Stand-in for the sun.audio.AudioDataStream class that Java 17 no longer has: a rewindable
// stream over the bytes of one sound file, which AudioPlayer plays.
package sun.audio;

import java.io.ByteArrayInputStream;

public class AudioDataStream extends ByteArrayInputStream {
  public AudioDataStream(byte[] data) {
    super(data);
  }
}
