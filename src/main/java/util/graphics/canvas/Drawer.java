package util.graphics.canvas;

public interface Drawer 
{
    void drawText(String text, int textSize);

    void moveTo(int x, int y);
    
    void drawRect(int x, int y, int width, int height);
    
    void drawArc(int x, int y, int radius);
    
    void setColor(int color);
    
    void setWidth(int width);
}
