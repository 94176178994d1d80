import java.util.Random;

/**
* Random unit.<p>
* This class extends random to add more functionality.<p>
*<p>
* Methods:<p>
*   public int Integer(p_limit)<br>
*     p_limit    Limit<p>
*     return     Integer<p>
*     Gets a random integer between 0 and p_limit.<p>
*<p>
*/
public class t_Random extends Random {

  public t_Random () {
    super(System.currentTimeMillis());
  }
  public t_Random (long p_x) {
    super(p_x);
  }
  public int Integer (int p_limit) {
    // The +1 makes p_limit itself reachable; a limit of 5 yields values from 0 to 5.
    return(Math.abs(nextInt()%(p_limit+1)));
  }
  public long Long (long p_limit) {
    return (Math.abs(nextLong()  % (p_limit+1)));
  }
  public float Float (float p_limit) {
    // nextFloat is below 1, so the result is below p_limit.
    return (Math.abs(nextFloat())*p_limit);
  }
  public double Double (double p_limit) {
    return (Math.abs(nextDouble())*p_limit);
  }
}
