/*
 * Turns AWT key press and release events into held-key state that game code can poll instead of
 * handling events itself. An instance must be added as a KeyListener to a component that has
 * focus. Its keyPressed sets one static flag per tracked key, keyReleased clears that flag, and
 * the static getters read it at any time. The tracked set has 44 keys: the 26 letters, the top-row
 * digits 0 to 9, the four arrows, Space, Shift, Control and Alt. Because the flags are static,
 * every registered instance writes the same state, and clear() lets a caller drop presses whose
 * release went elsewhere.
 */
package edu.teltevex.CAST.framework;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Keyboard
 * <p>Title: Keyboard</p>
 * <p>Description: Controls game input</p>
 * 
 */

public class Keyboard implements KeyListener
{
    /**
     * All flags are static, so every Keyboard instance shares one key state and callers poll it
     * through the static getters without holding a listener reference. A flag stays true from its
     * key press until the matching release or clear().
     */
    private static boolean keyADown = false;
    /**
     * Adding a tracked key means touching five places: a field here, a test in keyPressed, a test
     * in keyReleased, a line in clear() if it should reset with the others, and a static getter.
     */
    private static boolean keyBDown = false;
    private static boolean keyCDown = false;
    private static boolean keyDDown = false;
    private static boolean keyEDown = false;
    private static boolean keyFDown = false;
    private static boolean keyGDown = false;
    private static boolean keyHDown = false;
    private static boolean keyIDown = false;
    private static boolean keyJDown = false;
    private static boolean keyKDown = false;
    private static boolean keyLDown = false;
    private static boolean keyMDown = false;
    private static boolean keyNDown = false;
    private static boolean keyODown = false;
    private static boolean keyPDown = false;
    private static boolean keyQDown = false;
    private static boolean keyRDown = false;
    private static boolean keySDown = false;
    private static boolean keyTDown = false;
    private static boolean keyUDown = false;
    private static boolean keyVDown = false;
    private static boolean keyWDown = false;
    private static boolean keyXDown = false;
    private static boolean keyYDown = false;
    private static boolean keyZDown = false;
    /**
     * These flags follow the top-row codes VK_0 to VK_9 only. Numeric keypad keys send VK_NUMPAD0
     * and similar codes, which no test matches, so pressing keypad 5 leaves key5Down false.
     */
    private static boolean key0Down = false;
    private static boolean key1Down = false;
    private static boolean key2Down = false;
    private static boolean key3Down = false;
    private static boolean key4Down = false;
    private static boolean key5Down = false;
    private static boolean key6Down = false;
    private static boolean key7Down = false;
    private static boolean key8Down = false;
    private static boolean key9Down = false;
    /**
     * keyDownDown is the flag for the Down arrow key, with the same Down suffix every flag
     * carries. Keypad arrows send VK_KP_UP and similar codes, which are not tested, so they never
     * set these four flags.
     */
    private static boolean keyUpDown = false;
    private static boolean keyDownDown = false;
    private static boolean keyLeftDown = false;
    private static boolean keyRightDown = false;

    /**
     * Space and the three modifier keys are tracked apart from the letter, digit and arrow keys.
     */
    private static boolean keySpaceDown = false;
    /**
     * Left and right Shift both report VK_SHIFT, so either one sets this flag. Releasing either
     * one clears it, even while the other Shift is still held, and the same holds for Control and
     * Alt.
     */
    private static boolean keyShiftDown = false;
    private static boolean keyControlDown = false;
    private static boolean keyAlternateDown = false;

    /**
     * Resets the letter, digit, arrow and Space flags, but leaves Shift, Control and Alt as they
     * are. AWT sends key events only to the focused component, so a key released elsewhere leaves
     * its flag true until this runs.
     */
    public static void clear()
    {
        // Each flag goes back to its initial false. A key that is still physically held when this
        // runs reads false until another pressed event for it arrives. For example, with W held,
        // isKeyWDown returns false after clear() until auto-repeat sends a fresh press.
        keyADown = false;
        keyBDown = false;
        keyCDown = false;
        keyDDown = false;
        keyEDown = false;
        keyFDown = false;
        keyGDown = false;
        keyHDown = false;
        keyIDown = false;
        keyJDown = false;
        keyKDown = false;
        keyLDown = false;
        keyMDown = false;
        keyNDown = false;
        keyODown = false;
        keyPDown = false;
        keyQDown = false;
        keyRDown = false;
        keySDown = false;
        keyTDown = false;
        keyUDown = false;
        keyVDown = false;
        keyWDown = false;
        keyXDown = false;
        keyYDown = false;
        keyZDown = false;
        key0Down = false;
        key1Down = false;
        key2Down = false;
        key3Down = false;
        key4Down = false;
        key5Down = false;
        key6Down = false;
        key7Down = false;
        key8Down = false;
        key9Down = false;
        keyUpDown = false;
        keyDownDown = false;
        keyLeftDown = false;
        keyRightDown = false;

        // Space is reset here, but the modifiers are not. So a Shift whose release went to another
        // window still reads true after clear() until a later Shift release reaches this listener.
        keySpaceDown = false;
    }

    /**
     * Each test is independent, but key codes are distinct, so one event sets at most one flag.
     * Codes not listed here are ignored. Auto-repeat on a held key resends pressed events, which
     * only set the same flag true again.
     */
    public void keyPressed(java.awt.event.KeyEvent e)
    {
        // getKeyCode() names the key, not the character, so Shift or Caps Lock does not change it.
        // Pressing Shift then A sets keyShiftDown on the first event and keyADown on the second;
        // no separate flag exists for a capital letter.
        if (e.getKeyCode() == KeyEvent.VK_A)
        {
            keyADown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_B)
        {
            keyBDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_C)
        {
            keyCDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_D)
        {
            keyDDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_E)
        {
            keyEDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_F)
        {
            keyFDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_G)
        {
            keyGDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_H)
        {
            keyHDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_I)
        {
            keyIDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_J)
        {
            keyJDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_K)
        {
            keyKDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_L)
        {
            keyLDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_M)
        {
            keyMDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_N)
        {
            keyNDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_O)
        {
            keyODown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_P)
        {
            keyPDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_Q)
        {
            keyQDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_R)
        {
            keyRDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_S)
        {
            keySDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_T)
        {
            keyTDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_U)
        {
            keyUDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_V)
        {
            keyVDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_W)
        {
            keyWDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_X)
        {
            keyXDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_Y)
        {
            keyYDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_Z)
        {
            keyZDown = true;
        }
        // With Shift held, pressing 1 still reports VK_1, so key1Down and keyShiftDown are both
        // true. The shifted symbol has no flag of its own.
        if (e.getKeyCode() == KeyEvent.VK_0)
        {
            key0Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_1)
        {
            key1Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_2)
        {
            key2Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_3)
        {
            key3Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_4)
        {
            key4Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_5)
        {
            key5Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_6)
        {
            key6Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_7)
        {
            key7Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_8)
        {
            key8Down = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_9)
        {
            key9Down = true;
        }
        // Opposite arrows are separate flags, so Left and Right can both be true at once if both
        // keys are held.
        if (e.getKeyCode() == KeyEvent.VK_UP)
        {
            keyUpDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            keyDownDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            keyLeftDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            keyRightDown = true;
        }

        // Space is tested after the arrows but needs no particular position. Each test compares
        // against one distinct code, so the order of the tests never changes which flag is set.
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            keySpaceDown = true;
        }

        // Modifiers are tracked by their own key events, not by the modifier mask on other events.
        if (e.getKeyCode() == KeyEvent.VK_SHIFT)
        {
            keyShiftDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_CONTROL)
        {
            keyControlDown = true;
        }
        if (e.getKeyCode() == KeyEvent.VK_ALT)
        {
            keyAlternateDown = true;
        }
    }

    /**
     * Each pairing of key code and flag here must match the one in keyPressed, or a flag set on
     * press would never clear on release.
     */
    public void keyReleased(java.awt.event.KeyEvent e)
    {
        // A release clears only the flag for its own key code. Holding W and A and then releasing
        // W leaves keyADown true. A release whose press went to another component just writes
        // false to a flag that is already false.
        if (e.getKeyCode() == KeyEvent.VK_A)
        {
            keyADown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_B)
        {
            keyBDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_C)
        {
            keyCDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_D)
        {
            keyDDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_E)
        {
            keyEDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_F)
        {
            keyFDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_G)
        {
            keyGDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_H)
        {
            keyHDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_I)
        {
            keyIDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_J)
        {
            keyJDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_K)
        {
            keyKDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_L)
        {
            keyLDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_M)
        {
            keyMDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_N)
        {
            keyNDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_O)
        {
            keyODown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_P)
        {
            keyPDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_Q)
        {
            keyQDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_R)
        {
            keyRDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_S)
        {
            keySDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_T)
        {
            keyTDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_U)
        {
            keyUDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_V)
        {
            keyVDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_W)
        {
            keyWDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_X)
        {
            keyXDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_Y)
        {
            keyYDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_Z)
        {
            keyZDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_0)
        {
            key0Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_1)
        {
            key1Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_2)
        {
            key2Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_3)
        {
            key3Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_4)
        {
            key4Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_5)
        {
            key5Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_6)
        {
            key6Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_7)
        {
            key7Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_8)
        {
            key8Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_9)
        {
            key9Down = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_UP)
        {
            keyUpDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_DOWN)
        {
            keyDownDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_LEFT)
        {
            keyLeftDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_RIGHT)
        {
            keyRightDown = false;
        }

        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            keySpaceDown = false;
        }

        // Releasing Shift does not touch the letter flags. Releasing Shift before A leaves
        // keyADown true and keyShiftDown false until A's own release arrives.
        if (e.getKeyCode() == KeyEvent.VK_SHIFT)
        {
            keyShiftDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_CONTROL)
        {
            keyControlDown = false;
        }
        if (e.getKeyCode() == KeyEvent.VK_ALT)
        {
            keyAlternateDown = false;
        }
    }

    /**
     * Typed events carry VK_UNDEFINED as their key code, so there is no key state to record. The
     * empty body exists only because KeyListener requires it.
     */
    public void keyTyped(java.awt.event.KeyEvent e)
    {
    }

    /**
     * These getters return the last state set on the event thread. They poll the state and never
     * wait for input.
     */
    public static boolean isKeyADown()
    {
        // Reading a flag does not consume it. It stays true on every poll from the press until the
        // release or clear(). A game loop polling each frame therefore sees one held press on many
        // frames, and a caller that wants one action per press must remember the previous value
        // itself.
        return keyADown;
    }

    public static boolean isKeyBDown()
    {
        return keyBDown;
    }

    public static boolean isKeyCDown()
    {
        return keyCDown;
    }

    public static boolean isKeyDDown()
    {
        return keyDDown;
    }

    public static boolean isKeyEDown()
    {
        return keyEDown;
    }

    public static boolean isKeyFDown()
    {
        return keyFDown;
    }

    public static boolean isKeyGDown()
    {
        return keyGDown;
    }

    public static boolean isKeyHDown()
    {
        return keyHDown;
    }

    public static boolean isKeyIDown()
    {
        return keyIDown;
    }

    public static boolean isKeyJDown()
    {
        return keyJDown;
    }

    public static boolean isKeyKDown()
    {
        return keyKDown;
    }

    public static boolean isKeyLDown()
    {
        return keyLDown;
    }

    public static boolean isKeyMDown()
    {
        return keyMDown;
    }

    public static boolean isKeyNDown()
    {
        return keyNDown;
    }

    public static boolean isKeyODown()
    {
        return keyODown;
    }

    public static boolean isKeyPDown()
    {
        return keyPDown;
    }

    public static boolean isKeyQDown()
    {
        return keyQDown;
    }

    public static boolean isKeyRDown()
    {
        return keyRDown;
    }

    public static boolean isKeySDown()
    {
        return keySDown;
    }

    public static boolean isKeyTDown()
    {
        return keyTDown;
    }

    public static boolean isKeyUDown()
    {
        return keyUDown;
    }

    public static boolean isKeyVDown()
    {
        return keyVDown;
    }

    public static boolean isKeyWDown()
    {
        return keyWDown;
    }

    public static boolean isKeyXDown()
    {
        return keyXDown;
    }

    public static boolean isKeyYDown()
    {
        return keyYDown;
    }

    public static boolean isKeyZDown()
    {
        return keyZDown;
    }

    public static boolean isKey0Down()
    {
        return key0Down;
    }

    public static boolean isKey1Down()
    {
        return key1Down;
    }

    public static boolean isKey2Down()
    {
        return key2Down;
    }

    public static boolean isKey3Down()
    {
        return key3Down;
    }

    public static boolean isKey4Down()
    {
        return key4Down;
    }

    public static boolean isKey5Down()
    {
        return key5Down;
    }

    public static boolean isKey6Down()
    {
        return key6Down;
    }

    public static boolean isKey7Down()
    {
        return key7Down;
    }

    public static boolean isKey8Down()
    {
        return key8Down;
    }

    public static boolean isKey9Down()
    {
        return key9Down;
    }

    /**
     * Callers turning arrow flags into a direction must decide what happens when both keys of a
     * pair are down. For example, with Left and Right both held, isKeyLeftDown and isKeyRightDown
     * both return true.
     */
    public static boolean isKeyUpDown()
    {
        return keyUpDown;
    }

    public static boolean isKeyDownDown()
    {
        return keyDownDown;
    }

    public static boolean isKeyLeftDown()
    {
        return keyLeftDown;
    }

    public static boolean isKeyRightDown()
    {
        return keyRightDown;
    }

    public static boolean isKeySpaceDown()
    {
        return keySpaceDown;
    }

    /**
     * The modifier getters report only the state set by each modifier's own press and release
     * events. To detect Shift+A, a caller checks isKeyShiftDown and isKeyADown together on the
     * same poll.
     */
    public static boolean isKeyShiftDown()
    {
        return keyShiftDown;
    }

    public static boolean isKeyControlDown()
    {
        return keyControlDown;
    }

    public static boolean isKeyAlternateDown()
    {
        // This flag follows VK_ALT events only, so a key that reports a different code leaves it
        // unchanged.
        return keyAlternateDown;
    }

}
