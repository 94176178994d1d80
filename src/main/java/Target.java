/**
 * Holds one set of settings as plain mutable fields, with no logic or checks of its own. The
 * constructor copies its 22 arguments one to one into the fields of the same name, in declared
 * order; since many neighbours share a type (int or double), a caller that swaps two of them still
 * compiles and silently stores wrong values.
 */
final class Target {
	int type;
	int move_type;
	boolean retreat;
	boolean stay;
	boolean drops;

	int sound;
	double sound_gen;

	int cost;
	int fly_carve;
	double speed_gen;
	double speed_start;
	double accel_gen;
	double accel_start;
	
	int hit_carve;
	int hit_points;
	int hit_sound;
	int hit_score;
	double run_speed;
	double run_gen;
	
	int die_carve;
	int die_score;
	int die_sound;
	
	Target(
			
		int _type, int _move_type, boolean _retreat, boolean _stay, boolean _drops,
		int _sound, double _sound_gen, 
		int _cost, int _fly_carve, double _speed_gen, double _speed_start, double _accel_gen, double _accel_start, 
		int _hit_carve, int _hit_points, int _hit_sound, int _hit_score, double _run_speed, double _run_gen,
		int _die_carve, int _die_score, int _die_sound) {


		type = _type;
		move_type = _move_type;
		retreat = _retreat;
		stay = _stay;
		drops = _drops;

		sound = _sound;
		sound_gen = _sound_gen;

		cost = _cost;
		fly_carve = _fly_carve;
		speed_gen = _speed_gen;
		speed_start = _speed_start;
		accel_gen = _accel_gen;
		accel_start = _accel_start;

		hit_carve = _hit_carve;
		hit_points = _hit_points;
		hit_sound = _hit_sound;
		hit_score = _hit_score;
		run_speed = _run_speed;
		run_gen = _run_gen;

		die_carve = _die_carve;
		die_score = _die_score;
		die_sound = _die_sound;
	
	}
	
	
	
	
	
}
