package eyes.careyou.gvesel4ak;

/*
Interface for clicking on items
 */
interface ItemHelper {
    /**
     * Receives the position of the clicked item.
     */
    void click(int position);
}
