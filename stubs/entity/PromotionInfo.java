// Stand-in for the promotion service's entry: its title and event label.
package entity;

public class PromotionInfo {
    public String title;
    public String label;
}
