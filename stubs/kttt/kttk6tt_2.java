// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: what the owned-purchase query asks for.
package kttt;

public class kttk6tt_2 {
    public String type;

    public static kttk66t_2 kttk66t() {
        return new kttk66t_2();
    }

    public static class kttk66t_2 {
        public final kttk6tt_2 params = new kttk6tt_2();

        public kttk66t_2 kttk6k6(String type) {
            params.type = type;
            return this;
        }

        public kttk6tt_2 kttk66t() {
            return params;
        }
    }
}
