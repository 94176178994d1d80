/**
* Reader unit.<p>
* This class read byte[].<p>
*<p>
* Methods:<p>
*    Read or Seek.<p>
*<p>
*/
public class t_Reader {
   //Bytes Reader
   public final static int START=1;    //Seek relative to begin of data
   public final static int CURRENT=2;  //Seek relative to current position
   public final static int END=3;      //Seek relative to end of data

   private byte _data[];
   private int _pos;
   private int _mass;

   // Constructor
   public t_Reader(byte p_data[]) {
     _data=p_data;
     _pos=0;
     _mass=_data.length;
   }

   // Read 1 byte
   public int Byte() {
     return (_data[_pos++]&0xFF);
   }

   // Read 2 bytes
   public int Word() {
     // Little-endian: bytes 0x34,0x12 give 0x1234. Java evaluates left to right, so the first
     // _pos++ reads the low byte.
     return (_data[_pos++]&0xFF|
            (_data[_pos++]&0xFF)<<8);
   }

   // Read 4 bytes
   public int Dword() {
     // The top byte needs no mask; shifting by 24 drops its sign-extension bits, leaving a signed
     // 32-bit result.
     return (_data[_pos++]&0xFF|
            (_data[_pos++]&0xFF)<<8|
            (_data[_pos++]&0xFF)<<16|
            (_data[_pos++]<<24));
   }

   /**
    * The position is not checked here; a later read past the end throws
    * ArrayIndexOutOfBoundsException.
    */
   public void Skip(int p_length) {
     _pos+=p_length;
   }

   //Seek At Position (From Start)
   public void Seek(int p_pos) {
     Seek(p_pos,START);
   }

   //Seek At Position (mode: START, CURRENT or END)
   public void Seek(int p_pos,int mode) {
     switch(mode) {
       case START:
         _pos=p_pos;
         break;
       // Offsets are added to the length, so -4 on 10 bytes gives position 6.
       case END:
         _pos=_mass+p_pos;
         break;
       // Any mode other than START or END, CURRENT included, moves relative to the current
       // position.
       default:
         _pos+=p_pos;
         break;
     }
   }

   // Return Position At File
   public int Position() {
     return (_pos);
   }

   // Return Position to begin
   public void Rewind() {
     _pos=0;
   }

   // Read Buffer
   public void Read(byte p_buffer[]) {
     Read(p_buffer,0,p_buffer.length);
   }

   // Read Buffer
   public void Read(byte p_buffer[],int offset,int count) {
     // Copies count bytes from the current position, then advances it by count.
     for (int i=0;i<count;i++)
       p_buffer[i+offset]=_data[i+_pos];
     _pos=count+_pos;
   }
};
