package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tetris.core.Persistent;

/**
 * Oyun durumunu takip eden sınıf
 */
public final class Score
implements Persistent
{
    /**
     * Static, so wins are shared by every Score instance and survive new games until resetWins is
     * called.
     */
    private static int leftWins = 0;
    private static int rightWins = 0;

    public static void resetWins(){
        leftWins = 0;
        rightWins = 0;
    }
   
    // Durum değişkenleri
    private long points=0;         // Toplam puan
    private int linez=0;           // Toplam temizlenen çizgi sayısı
    private int bonusLinez=0;      // Toplam gelen bonuslinez sayısı    
    private int level=0;           // Seviye
    private int piecez=0;          // Toplam parça sayısı
    private int singles=0;         // Tek çizgi sayısı
    private int doubles=0;         // İki çizgi sayısı
    private int triples=0;         // Üç çizgi sayısı
    private int tetrises=0;        // Tetris sayısı    
    private int ticker=0;          // Çizgi temizleme çağrısı sayacı    
    private long lastTicked=0;     // Son takip süresi    
    private float rate=0;          // Oran (dakikadaki parça sayısı) 
   
    // Oran hesaplamak için değişkenler
    private Vector rateTicks=new Vector();
    /**
     * Set by suppressRateSample and readState; cleared after the next drop whether or not a sample
     * was skipped.
     */
    private boolean dontRecalcTheNextRate=false;
   
    /**
     * Puan takipçi başlatıcısı
     * Oran ortalaması için iki başlangıç örneği ekler
     */
    public Score()
    {
        // The seeds only enlarge the sample count. rate itself starts at 0, so a first gap of 2000
        // ms gives 60000/2000 = 30 and a rate of 30/3 = 10.
        rateTicks.addElement(new Float(50));
        rateTicks.addElement(new Float(50));
    }
   
    // Sonraki örneğin atlanmasını sağlar.
    public final void suppressRateSample()
    {
        dontRecalcTheNextRate=true;
    }
   
    /**
     * Temizlenen çizgiler için puan ekler
     * Çizgi sayısına göre puan hesaplar
     */
    public final void addLinesCleared(int numLines)
    {
        // Toplam temizlenen çizgi sayısına ekle
        linez+=numLines;
        
        // Counts every call, including calls with zero lines.
        ticker++;
        
        // Levelin kaç olacağını belirle (her 10 çizgide 1 level artar)
        level=(int)(linez/10);
    
        // Çizgi sayısına göre seviye çarpanlı puanlama
        switch (numLines)
        {
            // Level is updated before scoring, so the clear that crosses a multiple of ten pays at
            // the new level. For example, 8 lines plus a tetris gives level 1 and 1200*2 = 2400. A
            // count outside 1–4 adds lines but no points.
            case 1:
            points+=40*(level+1);
            singles++;
            break;
            case 2:
            points+=100*(level+1);
            doubles++;
            break;
            case 3:
            points+=300*(level+1);
            triples++;
            break;
            case 4:
            points+=1200*(level+1);
            tetrises++;
            break;
        }
    }
   
    /**
     * Parça yerleştiğinde parça sayacını ve oranı günceller
     * Dakikadaki düşürülen parçadan oranı hesaplar
     */
    public final void onPieceDropped()
    {
    
    // Oranı hesapla
    if (lastTicked!=0&&!dontRecalcTheNextRate)
    {
        // Dakika geçiş oranını say
        float tickRate=(float)60000/(System.currentTimeMillis()-lastTicked);
            
            // Ortalama oranı güncelle
            float newRate=rate*rateTicks.size()+tickRate;
            
            // En eski değeri ortalamadan çıkar
            if (rateTicks.size()>=25)
            {
            // The running sum is rebuilt as rate times the sample count. Past 25 samples the
            // oldest is taken out, so the average covers at most 25 drops.
            newRate-=((Float)rateTicks.firstElement()).floatValue();
            rateTicks.removeElementAt(0);
            }
            
            // Yeni geçişi ortalamaya güncelle
            rateTicks.addElement(new Float(tickRate));
            rate=newRate/rateTicks.size();
        }
        // Sits outside the if, so a skip lasts exactly one drop.
        dontRecalcTheNextRate=false;
        
        // Son parçanın düşme zamanını al ve parça sayacını artır
        piecez++;
        // The first drop after construction only records this time, because lastTicked is still 0.
        lastTicked=System.currentTimeMillis();
    }
   
    // Geçerli seviyeyi döndürür
    public final int getLevel()
    {
        return level;
    }
   
    // Toplam puanı döndürür
    public final long getPoints()
    {
        return points;
    }

    public final void addSoftDropPoint(){
        points += 1;
    }

    public final void addHardDropPoints(int amount){
        // Two points per row fallen; zero or negative amounts add nothing.
        if(amount > 0)points += 2*amount;
    }

    public static void addRightWin(){
        rightWins++;
    }
    public static void addLeftWin(){
        leftWins++;
    }

    public final void addBonusLines(int amount){
        bonusLinez += amount;
    }
   
    /**
     * Skor bilgilerini ekrana çizer
     */
    public final void draw(Graphics g, boolean showWins)
    {
        String tmp;
       
        // Metin renklerini belirt ve göster
        g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
        // Every line below is centred on x = 0 and stacked one font height apart, with labels on
        // even slots and values on odd slots.
        g.setColor(0xffffff);
       
        // Font yüksekliğini al
        int fontHeight=g.getFont().getHeight();
       
        // Toplam puan
        g.drawString("Puan:",0,0,Graphics.TOP|Graphics.HCENTER);
        g.drawString(String.valueOf(points),0,fontHeight,Graphics.TOP|Graphics.HCENTER);

		// Level
        g.drawString("Seviye:",0,fontHeight*2,Graphics.TOP|Graphics.HCENTER);
        g.drawString(String.valueOf(level),0,fontHeight*3,Graphics.TOP|Graphics.HCENTER);
       
        // Lines
        g.drawString("Satirlar:",0,fontHeight*4,Graphics.TOP|Graphics.HCENTER);
		tmp = String.valueOf(linez);
		if(showWins){
			tmp = tmp + " (" + String.valueOf(bonusLinez) + ")";
		}
        g.drawString(tmp,0,fontHeight*5,Graphics.TOP|Graphics.HCENTER);
       
        // Oran
        tmp=String.valueOf(rate);

        // Keeps one digit after the decimal point, so "12.345" becomes "12.3". Short strings such
        // as "0.0" are left as they are.
        if (tmp.length()>3)
            {
                tmp=tmp.substring(0,tmp.indexOf(".")+2);
            }

		// Rate
        g.drawString("Oran:",0,fontHeight*6,Graphics.TOP|Graphics.HCENTER);
        g.drawString(tmp,0,fontHeight*7,Graphics.TOP|Graphics.HCENTER);
		
		// Wins
		if(showWins){
        // Wins are global, so they are drawn only when showWins asks for them.
        g.drawString("Skor:",0,fontHeight*8,Graphics.TOP|Graphics.HCENTER);
		tmp = String.valueOf(leftWins) + " : " + String.valueOf(rightWins);
		g.drawString(tmp,0,fontHeight*9,Graphics.TOP|Graphics.HCENTER);
		}
    }
   
    // Verilen DataInputStream kullanımı ile sınıf durumunu geri yükle
    public final void readState(DataInputStream dis) throws IOException
    {
        // Fields are read in exactly the order writeState writes them, so any change must be made
        // in both.
        piecez=dis.readInt();
        doubles=dis.readInt();
       
        // önceki durumdaki oranı yenile
        dontRecalcTheNextRate=true;
        // lastTicked comes from the saved session, so the flag set above keeps the gap to the
        // first new drop out of the average.
        lastTicked=dis.readLong();
        level=dis.readInt();
        ticker=dis.readInt();
        linez=dis.readInt();
        points=dis.readLong();
        rate=dis.readFloat();
        singles=dis.readInt();
        tetrises=dis.readInt();
        triples=dis.readInt();
       
        // Oran örneklerini doldur
        rateTicks.removeAllElements();
        // Twelve copies of the restored rate make the sample average equal it, so rate*size stays
        // a consistent running sum.
        for (int i=0; i<12; i++)
        {
            rateTicks.addElement(new Float(rate));
        }
    }
   
    /**
     * Verilen DataOutputStream kullanımı ile sınıfın durumunu kaydet
     */
    public final void writeState(DataOutputStream dos) throws IOException
    {
        // Order must mirror readState. bonusLinez and the win counts are not saved.
        dos.writeInt(piecez);
        dos.writeInt(doubles);
        dos.writeLong(lastTicked);
        dos.writeInt(level);
        dos.writeInt(ticker);
        dos.writeInt(linez);
        dos.writeLong(points);
        dos.writeFloat(rate);
        dos.writeInt(singles);
        dos.writeInt(tetrises);
        dos.writeInt(triples);
    }
}
