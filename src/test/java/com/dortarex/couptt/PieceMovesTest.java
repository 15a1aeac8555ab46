package com.dortarex.couptt;

import static org.junit.Assert.assertEquals;

import com.dortarex.couptt.chinesechess.Display;
import com.dortarex.couptt.chinesechess.PieceView;
import com.dortarex.couptt.chinesechess.Player;
import com.dortarex.gameboard.CoTuongMB;
import com.dortarex.gameboard.CoUpMB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Moves the pieces offer (getAvailableMove) on boards built as the games build them: initPieces'
 * 32 slots (0 dark general, 16 red general, 17 red advisor, 19 red elephant, ...), the points of
 * initPositionBoard, and only the pieces a case needs placed. Squares are written "xy".
 */
@RunWith(RobolectricTestRunner.class)
public class PieceMovesTest {
    private BaseGame board;

    private void open(BaseGame game, int name) {
        GlobalVar.gameName = name;
        GlobalVar.boardActivity = board = game;
        board.initPieces();
        board.initPositionBoard(new Player(1, "me", 0, true));
    }

    private PieceView put(int slot, int x, int y) {
        PieceView piece = board.pieces[slot];
        piece.setLocation(board.display[x][y]);
        board.boards[x][y].idPiece = piece.iDPiece;
        return piece;
    }

    private static String moves(PieceView piece) {
        List<String> squares = new ArrayList<>();
        for (Display d : piece.pieceEntity.getAvailableMove())
            squares.add("" + d.getLo().getX() + d.getLo().getY());
        Collections.sort(squares);
        return String.join(" ", squares);
    }

    @After
    public void close() {
        GlobalVar.boardActivity = null;
        GlobalVar.gameName = GlobalVar.GAME_COUP;
    }

    @Test
    public void generalStaysInPalaceAndNeverFacesTheOtherGeneral() {
        open(new CoTuongMB(), GlobalVar.GAME_COTUONG);
        PieceView general = put(16, 3, 0);
        put(0, 4, 9);
        assertEquals("31", moves(general)); // 40 would face the dark general down an open file
        put(29, 4, 4);
        assertEquals("31 40", moves(general));
    }

    @Test
    public void piecesMoveByTheirRules() {
        open(new CoTuongMB(), GlobalVar.GAME_COTUONG);
        PieceView rook = put(21, 0, 0), pawn = put(27, 0, 3), knight = put(26, 7, 0), cannon = put(24, 8, 0);
        PieceView crossed = put(29, 4, 5), darkPawn = put(15, 8, 6);
        put(9, 3, 0);
        put(20, 6, 0);
        put(31, 8, 3);
        put(6, 8, 9);
        assertEquals("01 02 10 20 30", moves(rook)); // up to its own pawn; takes the first enemy
        assertEquals("62 82", moves(knight)); // the leg toward 51 is blocked on 60
        assertEquals("81 82 86", moves(cannon)); // takes over exactly one piece
        assertEquals("04", moves(pawn)); // straight on before the river
        assertEquals("35 46 55", moves(crossed)); // also sideways after it, never back
        assertEquals("85", moves(darkPawn));
    }

    @Test
    public void advisorAndElephantDifferBetweenTheGames() {
        open(new CoTuongMB(), GlobalVar.GAME_COTUONG);
        assertEquals("41", moves(put(17, 3, 2))); // palace diagonals only
        put(27, 3, 3);
        assertEquals("02", moves(put(19, 2, 4))); // never over the river; 42's eye 33 is blocked
        open(new CoUpMB(), GlobalVar.GAME_COUP);
        assertEquals("21 23 41 43", moves(put(17, 3, 2))); // any diagonal step
        put(27, 3, 3);
        assertEquals("02 06 46", moves(put(19, 2, 4)));
        // Cờ Úp: the open generals find each other; a closed pawn on its starting square screens them
        open(new CoUpMB(), GlobalVar.GAME_COUP);
        put(0, 4, 9);
        put(29, 4, 3);
        assertEquals("30 41 50", moves(put(16, 4, 0)));
    }
}
