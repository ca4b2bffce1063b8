/**
 * One side of a match on the engine's table.
 */
public final class Player {

    /**
     * Set while this player has the turn.
     */
    boolean active;
    /**
     * What the player must hit: a ball group, or in the tutorial and nine-ball a ball index.
     */
    int group;
    /**
     * Marked when the rules decide the match for this player.
     */
    boolean chosen;
    int score;
    /**
     * Set when the shot being played is a foul; cleared once the balls stop and the rules ran.
     */
    boolean ready;
}
