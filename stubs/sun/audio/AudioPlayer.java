// Stand-in for the sun.audio.AudioPlayer class that Java 17 no longer has: plays a sound file
// (such as Sun .au, mu-law) through javax.sound.sampled, converted to PCM where the line needs it.
// Where the machine has no audio line, nothing plays and the caller goes on.
package sun.audio;

import java.io.InputStream;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;

public class AudioPlayer {
  public static AudioPlayer player = new AudioPlayer();

  public void start(InputStream in) {
    try {
      AudioInputStream ais = AudioSystem.getAudioInputStream(in);
      AudioFormat format = ais.getFormat();
      if (!AudioSystem.isLineSupported(new DataLine.Info(Clip.class, format))) {
        format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
        ais = AudioSystem.getAudioInputStream(format, ais);
      }
      Clip clip = AudioSystem.getClip();
      clip.addLineListener(e -> { if (e.getType() == LineEvent.Type.STOP) clip.close(); });
      clip.open(ais);
      clip.start();
    } catch (Exception e) {
      // No audio line on this machine, or a clip it can't read: the sound is left out.
    }
  }
}
