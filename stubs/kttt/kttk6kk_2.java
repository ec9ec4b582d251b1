// Stand-in for a class of the Play billing client (a billing service, not rebuilt), under the
// name the code uses: the token a consume is for.
package kttt;

public class kttk6kk_2 {
    public String token;

    public static kttk66t_2 kttk6k6() {
        return new kttk66t_2();
    }

    public static class kttk66t_2 {
        public final kttk6kk_2 params = new kttk6kk_2();

        public kttk66t_2 kttk6k6(String token) {
            params.token = token;
            return this;
        }

        public kttk6kk_2 kttk66t() {
            return params;
        }
    }
}
