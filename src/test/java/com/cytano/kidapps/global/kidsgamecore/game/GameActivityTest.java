/*
 * Drives the game screen under Robolectric on a landscape 800 by 480 dp device: each test opens a
 * board, either straight from type and level extras or through the slider and sub-splash, moves
 * the clock with AppFlow.idle, touches pieces and checks animations, played sounds and views. The
 * helpers find pieces by their Integer tags in the secondMenuContainer layout and the board
 * picture by tag -1. On type one boards each piece reacts when touched inside its mask; on type
 * two boards a sound icon asks for one piece and any other piece touched plays fail.
 */
package com.cytano.kidapps.global.kidsgamecore.game;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cytano.kidapps.AppFlow;
import com.cytano.kidapps.activity.GameActivity_;
import com.cytano.kidapps.global.kidsgamecore.main.SubSplashActivity;
import com.cytano.kidapps.global.kidsgamecore.slidermenu.SliderMenuActivityTest;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAPP;
import com.cytano.kidapps.global.utils.configuration.ConfigurationAppObject;
import com.cytano.kidapps.global.utils.manager.BitmapHelper;
import com.cytano.kidapps.global.utils.manager.SettingsHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest {

    /**
     * Opens GameActivity_ straight from an intent carrying the type and level extras, without
     * passing through the menus or the sub-splash.
     */
    private static GameActivity game(int type, int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity_.class);
        intent.putExtra("type", type);
        intent.putExtra("level", level);
        return AppFlow.open(GameActivity_.class, intent);
    }

    /**
     * The pieces on the board, by id (their tag is id - 1).
     */
    private static List<View> pieces(Activity game) {
        ViewGroup container = (ViewGroup) game.findViewById(SettingsHelper.getId("R.id.secondMenuContainer", game));
        List<View> pieces = new ArrayList<View>();
        // The loop has no bound and stops at the first id whose tag, id - 1, no child carries, so
        // only an unbroken run of tags 0, 1, 2 and on is collected: with tags 0 and 1 on screen,
        // ids 1 and 2 add a piece each, id 3 adds none and two pieces come back. The board, tagged
        // -1, never matches, and an empty container gives an empty list.
        for (int id = 1; ; id++) {
            int size = pieces.size();
            for (int i = 0; i < container.getChildCount(); i++) {
                if (Integer.valueOf(id - 1).equals(container.getChildAt(i).getTag())) {
                    pieces.add(container.getChildAt(i));
                }
            }
            if (pieces.size() == size) {
                return pieces;
            }
        }
    }

    /**
     * The coordinates are in the view's own frame, and the down and the up land on the same point,
     * so this is a tap and never a drag.
     */
    private static void tap(View view, float x, float y) {
        AppFlow.touch(view, MotionEvent.ACTION_DOWN, x, y);
        AppFlow.touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static View view(Activity activity, String id) {
        return activity.findViewById(SettingsHelper.getId(id, activity));
    }

    private static View board(Activity game) {
        ViewGroup container = (ViewGroup) view(game, "R.id.secondMenuContainer");
        for (int i = 0; i < container.getChildCount(); i++) {
            if (Integer.valueOf(-1).equals(container.getChildAt(i).getTag())) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void typeOne_maskTouchShakesAndPlaysSoundThenVoice_lastPieceEndsLevel() throws Exception {
        AppFlow.splash();
        // The second piece has no voice: touching it plays its sound alone.
        GameSettingsHelper.getInstance().getLevelSetting(2, 1).items.get(1).record = null;
        GameActivity game = game(1, 2);
        List<View> pieces = pieces(game);
        assertEquals(2, pieces.size());
        View cat = pieces.get(0);
        assertTrue(AppFlow.loaded("b2as1") && AppFlow.loaded("s1"));
        AppFlow.idle(2500);

        // The piece is round: its corner is outside the mask, and the touch passes to what lies
        // beneath.
        assertFalse(AppFlow.touch(cat, MotionEvent.ACTION_DOWN, 1, 1));
        tap(cat, 1, 1);
        assertNull(cat.getAnimation());
        assertFalse(AppFlow.played("b2as1"));

        // Half the layout width is used as both x and y, so the piece is taken as square; a 200 px
        // wide piece is touched at 100,100. The same point is reused for the second piece, which
        // is taken to be the same size.
        float middle = cat.getLayoutParams().width / 2f;
        tap(cat, middle, middle);
        // Inside the mask the piece shakes and its sound plays at once, but the voice waits: it
        // has not played yet and has played once the clock has moved 600 ms more.
        assertTrue(cat.getAnimation() instanceof AnimationSet);
        assertTrue(AppFlow.played("b2as1"));
        assertFalse(AppFlow.played("s1"));
        AppFlow.idle(600);
        assertTrue(AppFlow.played("s1"));

        // This is the second and last piece: success only sounds once the clock has moved 2500 ms,
        // and then the next button shows.
        tap(pieces.get(1), middle, middle);
        assertFalse(AppFlow.played("success"));
        AppFlow.idle(2500);
        assertTrue(AppFlow.played("success"));
        assertEquals(View.VISIBLE, view(game, "R.id.next_button").getVisibility());

        // Voice first: leaving at once after a touch drops the sound due 500 ms later.
        SettingsHelper.saveBoolean("order_switch", true, game);
        // Nothing is asserted after the close, so the test fails only if the step still pending
        // throws once the activity is gone.
        tap(cat, middle, middle);
        AppFlow.close(game);
        AppFlow.idle(600);
    }

    @Test
    public void typeTwo_iconAsks_rightPiecePasses_wrongFails_lastShowsPictureAndNextLevelFollows() throws Exception {
        AppFlow.splash();
        Activity subSplash = AppFlow.open(SubSplashActivity.class, SliderMenuActivityTest.tapBoard(2, 1));
        // The sound icon shakes for as long as it waits, so frames must come only as the test moves
        // the clock: one frame per AppFlow.idle step, each moving animations by that step.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        GameActivity game = AppFlow.open(GameActivity_.class, AppFlow.next(subSplash, 120));
        List<View> pieces = pieces(game);
        assertEquals(2, pieces.size());
        assertTrue(AppFlow.loaded("b1bs1") && AppFlow.loaded("b1bs2") && AppFlow.loaded("s1") && AppFlow.loaded("s2"));
        View icon = BitmapHelper.findViewByTag("sound_icon", (RelativeLayout) view(game, "R.id.secondMenuContainer"));
        AppFlow.idle(2500);
        float middle = pieces.get(0).getLayoutParams().width / 2f;

        tap(icon, 1, 1);
        // Which prompt plays first is read back from what played: prompt b1bsN asks for the piece
        // at index N-1 and is answered by voice sN. With asked at 2, askedFirst is pieces[1] and
        // askedLast is pieces[0].
        int asked = AppFlow.played("b1bs1") ? 1 : 2;
        assertTrue(AppFlow.played("b1bs" + asked));
        View askedFirst = pieces.get(asked - 1);
        View askedLast = pieces.get(2 - asked);
        tap(askedLast, middle, middle);
        assertTrue(askedLast.getAnimation() instanceof AnimationSet);
        assertTrue(AppFlow.played("fail"));
        tap(askedFirst, middle, middle);
        assertTrue(AppFlow.played("s" + asked));
        AppFlow.idle(2500);

        // The second ask is the other prompt, since 3 - asked turns 1 into 2 and 2 into 1, so
        // askedLast is now the right piece.
        tap(icon, 1, 1);
        assertTrue(AppFlow.played("b1bs" + (3 - asked)));
        tap(askedLast, middle, middle);
        // The picture is up by 2100 ms, success has sounded by 2600 ms, and the picture is gone
        // 4000 ms after that.
        AppFlow.idle(2100);
        assertNotNull(view(game, "R.id.RANDOM_PICTURE"));
        AppFlow.idle(500);
        assertTrue(AppFlow.played("success"));
        // Board 2 of the quiz is on screen under the picture: 3 pieces.
        assertEquals(3, pieces(game).size());
        AppFlow.idle(4000);
        assertNull(view(game, "R.id.RANDOM_PICTURE"));
    }

    @Test
    public void typeTwo_leavingBeforeTheSoundIconShakes() throws Exception {
        AppFlow.splash();
        Intent intent = AppFlow.next(AppFlow.open(SubSplashActivity.class, SliderMenuActivityTest.tapBoard(2, 1)), 120);
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(50));
        // Left within the 400 ms before the icon starts shaking.
        AppFlow.close(AppFlow.open(GameActivity_.class, intent));
        // No assertion follows: the test fails only if the shake, still due to start, throws after
        // the close.
        AppFlow.idle(600);
    }

    @Test
    public void next_drawsTheNextBoardInPlace_backClosesTheGame() throws Exception {
        AppFlow.splash();
        GameActivity game = game(1, 2);
        AppFlow.idle(2500);
        View next = view(game, "R.id.next_button");
        assertEquals(View.GONE, next.getVisibility());
        for (View piece : pieces(game)) {
            tap(piece, piece.getLayoutParams().width / 2f, piece.getLayoutParams().height / 2f);
        }
        AppFlow.idle(2500);

        // Next replaces the board in the same activity: the button hides again, the board picture
        // is the level3a resource, and it holds three pieces where level 2 had two.
        next.performClick();
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(BitmapHelper.getIdByString("level3a", game), board(game).getTag(SettingsHelper.getId("R.id.TAG_RESOURCE_ID", game)));
        assertEquals(3, pieces(game).size());

        view(game, "R.id.back_button").performClick();
        assertTrue(game.isFinishing());
    }

    @Test
    public void debug_aPieceDrags_andTheDebugButtonDumpsTheLayoutAsSettingsJson() throws Exception {
        AppFlow.splash();
        ConfigurationAppObject config = SettingsHelper.getObject("SETTINGS", ConfigurationAppObject.class, RuntimeEnvironment.getApplication(), false);
        config.IS_DEBUG = true;
        new ConfigurationAPP(config);
        GameActivity game = game(1, 2);
        AppFlow.idle(2500);
        View cat = pieces(game).get(0);
        int left = cat.getLeft();
        float x = left + cat.getWidth() / 2f;
        float y = cat.getTop() + cat.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Seven events 20 ms apart: step 0 is the down, steps 1 to 5 move and step 6 lifts, each
        // 20 px further right at the same height, 120 px in all.
        for (int step = 0; step <= 6; step++) {
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + step * 20, y, 0);
            // Each event is shifted into the piece's own frame by its current left and top, which
            // are read again at every step because the piece moves with the drag.
            event.offsetLocation(-cat.getLeft(), -cat.getTop());
            cat.dispatchTouchEvent(event);
            AppFlow.idle(50);
        }
        int moved = cat.getLeft() - left;
        assertTrue(moved >= 60);

        Button debug = null;
        ViewGroup container = (ViewGroup) view(game, "R.id.secondMenuContainer");
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof Button) {
                debug = (Button) container.getChildAt(i);
            }
        }
        debug.performClick();
        // The newest GAME_LOGIC log message is parsed as a JSON array, and its first element holds
        // this level's settings.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GAME_LOGIC");
        JSONObject level = new JSONArray(logs.get(logs.size() - 1).msg).getJSONObject(0);
        assertEquals(2, level.getInt("level"));
        assertEquals(1, level.getInt("type"));
        JSONArray items = level.getJSONArray("items");
        // settings.json has the cat at 160,335 and the dog at 310,15 (board pixels); the drag moved
        // the cat right by screen pixels that the ratio turns back into board pixels.
        assertEquals(160 + moved / GameActivity.getRatio(game), items.getJSONObject(0).getInt("sourceX"), 2);
        assertEquals(335, items.getJSONObject(0).getInt("sourceY"), 2);
        assertEquals("b2as1", items.getJSONObject(0).getString("sound"));
        assertEquals(310, items.getJSONObject(1).getInt("sourceX"), 2);
        assertEquals(15, items.getJSONObject(1).getInt("sourceY"), 2);
    }
}
