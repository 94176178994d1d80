/**
 * Holds one level's type, count, maximum, time and generate values, set once.
 */
final class Level {
    int type;
    int   count;

    int   maximum;
    int   time;

    double generate;

    Level(int _type,int _count,int _maximum,int _time,double _generate) {
	type = _type;
	count = _count;
	time = _time;
	maximum = _maximum;
	generate = _generate;
    }

}
