import sun.audio.AudioDataStream;
import sun.audio.AudioPlayer;

/**
* Sound unit.<p>
* This class plays sound clips.<p>
*<p>
* Methods:<p>
*    Mute() / Mute(boolean p_state) <p>
*    Play(int p_index) <p>
*<p>
*/
public class t_Sound {
  private AudioDataStream _clip[];
  private boolean _mute;
  private boolean _disabled;

  t_Sound (AudioDataStream[] p_clip,boolean p_disabled) {
    _clip=p_clip;
    _mute=false;
    _disabled=p_disabled;
  }

  //Return mute
  public boolean Mute() {
    return (_mute);
  }

  //Set Mute
  public void Mute(boolean p_state) {
    _mute=p_state;
  }

  //Play Sound
  public void Play(int p_index) {
    // Calls while disabled or muted do nothing, and the index is not checked.
    if (!_disabled && !_mute) {
      _clip[p_index].reset();
      AudioPlayer.player.start(_clip[p_index]);
      return;
    }
  }
}
