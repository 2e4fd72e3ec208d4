// Stand-in for the Application base class of the game-protection library (package BMGame), which
// no registry serves. UserApp extends it with super(0); the library's own checks are not
// rebuilt, so this is a plain Application.
package BMGame;

import android.app.Application;

public class GameKillerApp extends Application {

    public GameKillerApp(int mode) {
        super();
    }
}
